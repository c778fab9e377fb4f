package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.arcsoft.closeli.FavoritesActivity;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.homelink.database.VideoUrlHelper;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the recorded videos: the videos of one mode (recording type; -1 all), grouped by
 * day, read from the phone's store of what the cloud sent (HomelinkClient). Tapping a video plays
 * it (PlayVideoTask), its "more" button renames or deletes it (MoreDialog), its download button
 * saves the clip on the phone with a progress row. The screen's intent names the source ("src";
 * the favourites screen shows the favourites library), the camera ("macid") and whether the list
 * comes from the cloud ("iscloud").
 */
public class RecordedVideoPage {
    /** Set while no recorded-videos screen is open. */
    public static boolean isClosed;
    /** Set while the cloud's list is being fetched for the screen. */
    public static boolean isLoading;

    final Activity activity;
    final Context context;
    final int mode;
    final VideoEditBar editBar;
    final DvrPlanListener dvrPlanListener;
    String deviceId;
    String macId;
    boolean useCloud;
    boolean isCloud;
    boolean nasMode;

    final View contentView;
    final View emptyView;
    final View listLayout;
    final View headerLayout;
    final EditItem editItem;
    final ExpandableListGridView listView;
    final RecordedVideosAdapter adapter;
    final FileIdCache fileIdCache;
    final VideoDisk disk;
    final Handler handler;

    // the video being opened (PlayVideoTask)
    RecordVideoInfo videoInfo;
    PathInfo pathInfo = new PathInfo();
    Bitmap thumbBitmap;
    ArrayList<String> videoNames;
    ArrayList<String> photoUrls;
    String photoDate;
    Source photoSource = new Source();
    boolean downingPaused;
    boolean transitToNextView;

    private int dvrServiceId = -1;
    private boolean editing;
    private long fromDate = System.currentTimeMillis();

    public RecordedVideoPage(Activity activity, int mode, VideoEditBar editBar, DvrPlanListener dvrPlanListener) {
        this.activity = activity;
        this.context = activity;
        this.mode = mode;
        this.editBar = editBar;
        this.dvrPlanListener = dvrPlanListener;
        String src = activity.getIntent().getStringExtra("com.arcsoft.closeli.src");
        String mac = activity.getIntent().getStringExtra("com.arcsoft.closeli.macid");
        if (activity instanceof FavoritesActivity) {
            deviceId = CloudSessionManager.FAVORITES;
            macId = src == null ? "" : src;
        } else {
            deviceId = src == null ? "" : src;
            macId = mac == null ? "" : mac;
        }
        isCloud = activity.getIntent().getBooleanExtra("com.arcsoft.closeli.iscloud", false);
        useCloud = macId.length() > 0;
        photoSource.sourceId = deviceId;

        contentView = LayoutInflater.from(activity).inflate(R.layout.recorded_video_page, null);
        emptyView = contentView.findViewById(R.id.recorded_video_page_empty);
        listLayout = contentView.findViewById(R.id.recorded_video_page_list_layout);
        headerLayout = contentView.findViewById(R.id.recorded_video_page_header);
        editItem = new EditItem(contentView.findViewById(R.id.recorded_video_page_edit_hint));
        listView = (ExpandableListGridView) contentView.findViewById(R.id.video_date_list);
        adapter = new RecordedVideosAdapter(this);
        fileIdCache = new FileIdCache(this);
        disk = new VideoDisk(this);
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        ((TextView) headerLayout.findViewById(R.id.recorded_video_page_count)).setText("");
                        break;
                    case 5:
                        ((TextView) headerLayout.findViewById(R.id.recorded_video_page_count))
                                .setText(context.getString(R.string.recorded_video_count, adapter.getVideoCount()));
                        break;
                }
                return true;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Object child = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                if (child instanceof RecordVideoInfo) {
                    onVideoClicked((RecordVideoInfo) child);
                }
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listView.getExpandableListAdapter() == adapter) {
                    fileIdCache.refresh(firstVisibleItem, visibleItemCount);
                }
            }
        });
        contentView.findViewById(R.id.recorded_video_page_dvr_banner).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecordedVideoPage.this.dvrPlanListener.onOpenDvrPlan();
            }
        });
        if (editBar != null) {
            editBar.addPage(this);
        }
    }

    /** The tab title of a mode. */
    public static int titleOf(int mode) {
        switch (mode) {
            case 1:
                return R.string.recorded_video_mode_timelapse;
            case 2:
                return R.string.recorded_video_mode_events;
            case 3:
                return R.string.recorded_video_mode_continuous;
            case 4:
                return R.string.recorded_video_mode_trips;
            default:
                return R.string.recorded_video_mode_all;
        }
    }

    public int getMode() {
        return mode;
    }

    public View getContentView() {
        return contentView;
    }

    /** Queries the store for this page's days again. */
    public void loadVideos(int mode) {
        if (adapter.loading || isClosed) {
            return;
        }
        adapter.loading = true;
        new VideoQueryTask(adapter).execute();
    }

    public void refresh() {
        adapter.loading = false;
        loadVideos(mode);
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public boolean isLoading() {
        return adapter.loading;
    }

    public void setLoading(boolean loading) {
        adapter.loading = loading;
    }

    /** The cloud-recording plan: 0 none (the page offers one), -1 unknown, else the plan's id. */
    public void setDvrServiceId(int dvrServiceId) {
        this.dvrServiceId = dvrServiceId;
        contentView.findViewById(R.id.recorded_video_page_dvr_banner).setVisibility(dvrServiceId == 0 ? View.VISIBLE : View.GONE);
    }

    public int getCount() {
        return adapter.getVideoCount();
    }

    /** The time the listed days start from: the newest day listed, or now. */
    public long getFromDate() {
        return fromDate;
    }

    /** The days listed ("yyyy-MM-dd"), newest first. */
    public ArrayList<String> getDateList() {
        return adapter.getDays();
    }

    /** Edit mode as started from the page at index page; pages show their check marks. */
    public void setEditMode(int page, boolean editing) {
        this.editing = editing;
        adapter.notifyDataSetChanged();
    }

    boolean isEditing() {
        return editing && editBar != null && editBar.isEditing();
    }

    /** A video changed on another screen (title, file). */
    public void updateVideoInfo(RecordVideoInfo info) {
        if (info != null) {
            refresh();
        }
    }

    public void release() {
        adapter.setCursor(null);
    }

    /** Set from the group query: the newest day shown. */
    void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    void onVideoClicked(RecordVideoInfo info) {
        if (isEditing()) {
            editBar.toggle(this, info);
            adapter.notifyDataSetChanged();
            return;
        }
        if (transitToNextView) {
            return;
        }
        transitToNextView = true;
        videoInfo = info;
        pathInfo.path = info.getPath();
        pathInfo.title = info.getTitle();
        photoDate = info.getStartTime() > 0 ? HomelinkDay.of(info.getStartTime()) : "";
        String url = VideoUrlHelper.getDownloadUrl(SessionManager.getInstance(), info, true);
        if (url != null) {
            fileIdCache.put(0, url);
        }
        new PlayVideoTask(this).execute();
    }

    /** The names of the videos of a full query, for the player's list. */
    static ArrayList<String> buildVideoNames(RecordedVideoPage owner, Cursor cursor) {
        ArrayList<String> names = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        }
        cursor.close();
        owner.transitToNextView = false;
        return names;
    }

    /** The addresses of the pictures of a full query, for the photo viewer. */
    static ArrayList<String> buildPhotoUrls(RecordedVideoPage owner, Cursor cursor) {
        ArrayList<String> urls = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            RecordVideoInfo info = com.arcsoft.homelink.client.HomelinkClient.toRecordVideoInfo(cursor);
            String url = VideoUrlHelper.getDownloadUrl(SessionManager.getInstance(), info, false);
            if (url != null) {
                urls.add(url);
            }
        }
        cursor.close();
        owner.transitToNextView = false;
        return urls;
    }

    /** The local file and title of the video being opened. */
    static class PathInfo {
        String path = "";
        String title = "";
    }

    /** Where the pictures being shown come from. */
    static class Source {
        String sourceId = "";

        String getSourceId() {
            return sourceId;
        }
    }

    /** The page's hint that leads into edit mode. */
    static class EditItem {
        final View view;

        EditItem(View view) {
            this.view = view;
        }

        void setVisible(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Days as the store keeps them. */
    static class HomelinkDay {
        static String of(long time) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(time));
        }
    }
}
