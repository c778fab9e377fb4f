// Stand-in for the smart suite's web server pages (shared part): reads the page's address and
// sends a message to the app through the JsBridge (window.WebViewJavascriptBridge.send, or a
// "yy://" link when the bridge object is not there).
function param(name) {
  var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
  return m ? decodeURIComponent(m[1]) : '';
}
function send(message) {
  var data = JSON.stringify(message);
  if (window.WebViewJavascriptBridge && window.WebViewJavascriptBridge.send) {
    window.WebViewJavascriptBridge.send(data);
  } else {
    location.href = 'yy://' + encodeURIComponent(data);
  }
}
function row(list, text, onclick) {
  var li = document.createElement('li');
  li.textContent = text;
  li.onclick = onclick;
  document.getElementById(list).appendChild(li);
}
