/*
 * Holds the views of one download row and decides what they show from a DownloadItem. It sets
 * which of the progress, retry and error areas are visible, and what the progress bar and its
 * texts display, from the item's state and progress fields. updateState chooses the visible areas
 * from item.state and, for some states, passes on to updateProgress. updateProgress then fills the
 * bar and texts according to item.progressState.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.download.DownloadItem;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.SizeFormatter;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.format.SpeedFormatter;

class ItemViewHolder {
    View contentView;
    View panelView;
    View headerView;
    View stateView;
    ImageView playImage;
    ImageView thumbnailImage;
    ImageView coverImage;
    TextView titleText;
    TextView sizeText;
    ImageView statusImage;
    View actionView;
    ImageView iconImage;
    TextView timeText;
    TextView speedText;
    ProgressBar progressBar;
    TextView subtitleText;
    ImageView badgeImage;
    ImageView checkImage;
    ImageView arrowImage;
    View overlayView;
    View footerView;
    View progressContainer;
    ProgressBar spinnerBar;
    View retryContainer;
    View errorContainer;
    View menuView;
    View buttonView;
    View renameView;
    View shareView;
    View deleteView;

    public void updateState(Context context, DownloadItem item) {
        // A state value that is not listed leaves all three areas as they were. STATE_FAILED and 2
        // show the retry and error areas, hide progress and refresh it. STATE_RUNNING and 5 fill
        // the progress first, then show it with the error area.
        switch (item.state) {
            case DownloadItem.STATE_FAILED:
                progressContainer.setVisibility(View.GONE);
                retryContainer.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.VISIBLE);
                updateProgress(context, item);
                break;
            case 2:
                progressContainer.setVisibility(View.GONE);
                retryContainer.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.VISIBLE);
                updateProgress(context, item);
                break;
            case DownloadItem.STATE_RUNNING:
            case 5:
                updateProgress(context, item);
                progressContainer.setVisibility(View.VISIBLE);
                retryContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                break;
            // State 6 does not call updateProgress, so the bar and texts keep whatever they last
            // showed.
            case 6:
                progressContainer.setVisibility(View.GONE);
                retryContainer.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.VISIBLE);
                break;
            case 8:
                progressContainer.setVisibility(View.VISIBLE);
                retryContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.INVISIBLE);
                // Besides showing progress, state 8 shows a toast when AutoLoginChecker reports no
                // network. The toast appears again every time this method runs in that state.
                if (!AutoLoginChecker.isNetworkAvailable()) {
                	DeviceUtils2.showToast(context, context.getResources().getString(R.string.qrc_check_network));
                }
                break;
        }
    }

    /**
     * A progressState value that is not listed changes nothing. Values 0 and 2 hide both texts and
     * show a determinate bar, at 0 or at item.progress. Value 1 shows live download figures.
     */
    void updateProgress(Context context, DownloadItem item) {
        switch (item.progressState) {
            case 0:
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
                speedText.setVisibility(View.INVISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // A totalBytes of -2 is handled like progressState 0: the bar is empty and both
                // texts are hidden.
                if (item.totalBytes == -2) {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(0);
                    speedText.setVisibility(View.INVISIBLE);
                    sizeText.setVisibility(View.INVISIBLE);
                    break;
                }
                // an unknown total size shows an indeterminate bar
                if (item.totalBytes == -1) {
                    progressBar.setIndeterminate(true);
                    speedText.setText(SizeFormatter.formatSize(context, item.downloadedBytes));
                } else {
                    progressBar.setIndeterminate(false);
                    // The percentage is downloadedBytes * 100 / totalBytes, truncated to int. For
                    // example, 512 of 2048 bytes gives 25, and 1 of 3 gives 33.
                    progressBar.setProgress((int) (item.downloadedBytes * 100 / item.totalBytes));
                    speedText.setText(SizeFormatter.formatSize(context, item.downloadedBytes) + "/" + SizeFormatter.formatSize(context, item.totalBytes));
                }
                // speedText ends up showing the byte counts, while sizeText receives the formatted
                // speed but stays hidden.
                sizeText.setText(SpeedFormatter.format(item.speed));
                speedText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                progressBar.setIndeterminate(false);
                progressBar.setProgress(item.progress);
                speedText.setVisibility(View.INVISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
