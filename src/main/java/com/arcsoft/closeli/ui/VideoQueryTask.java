/*
 * Loads the group list for the adapter's page in the background, installs it in the adapter and
 * switches the page between its list and empty views. The page's nasMode and useCloud flags, and
 * whether mode is -1, choose one of eight HomelinkClient group queries. After every result,
 * including null, it clears the adapter's loading flag and runs selectGroup if selectPending is
 * set.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;
import android.view.View;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.homelink.client.HomelinkClient;

class VideoQueryTask extends AsyncTaskBase<Void, Void, Cursor> {
    final RecordedVideosAdapter page;
    private String query;

    VideoQueryTask(RecordedVideosAdapter page) {
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        // The device id is read here, before the background query starts, and is used for the
        // whole query.
        this.query = page.page.deviceId;
    }

    protected Cursor queryCursor(Void... params) {
        if (page.page.nasMode) {
            if (!page.page.useCloud) {
                if (page.page.mode == -1) {
                    return HomelinkClient.queryNasGroups(page.page.context, query);
                } else {
                    return HomelinkClient.queryNasGroups(page.page.context, query, page.page.mode);
                }
            } else {
                if (page.page.mode == -1) {
                    return HomelinkClient.queryNasGroups(page.page.context, query, page.page.macId);
                } else {
                    return HomelinkClient.queryNasGroups(page.page.context, query, page.page.macId, page.page.mode);
                }
            }
        } else {
            if (!page.page.useCloud) {
                if (page.page.mode == -1) {
                    return HomelinkClient.queryGroups(page.page.context, query);
                } else {
                    return HomelinkClient.queryGroups(page.page.context, query, page.page.mode);
                }
            } else {
                if (page.page.mode == -1) {
                    return HomelinkClient.queryGroups(page.page.context, query, page.page.macId);
                } else {
                    return HomelinkClient.queryGroups(page.page.context, query, page.page.macId, page.page.mode);
                }
            }
        }
    }

    protected void applyCursor(Cursor result) {
        if (result != null) {
            // A null result leaves the adapter's cursor and all of the page's views unchanged.
            page.setCursor(result);
            Logger.info("RecordedVideosPage", "onPostExecute, result.getCount()=" + result.getCount());
            if (result.getCount() > 0) {
                page.page.emptyView.setVisibility(View.GONE);
                page.page.listLayout.setVisibility(View.VISIBLE);
                // A non-empty list posts message 5. An empty one posts 4, except on HongTu builds,
                // which also hide the header and post 5.
                page.page.handler.sendEmptyMessage(5);
            } else {
                page.page.emptyView.setVisibility(View.VISIBLE);
                page.page.listLayout.setVisibility(View.GONE);
                if (AppConfig.productType == ProductType.HongTu) {
                    page.page.headerLayout.setVisibility(View.GONE);
                    page.page.handler.sendEmptyMessage(5);
                } else {
                    page.page.handler.sendEmptyMessage(4);
                }
            }
            // The edit menu item is hidden after every non-null result, whether it is empty or
            // not.
            page.page.editItem.setVisible(false);
        }
        page.loading = false;
        // Even when the query returned null, loading is cleared and a pending selection runs,
        // using the page's current mode.
        if (page.selectPending) {
            page.selectGroup(page.page.mode);
        }
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return queryCursor(params);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        applyCursor(result);
    }
}
