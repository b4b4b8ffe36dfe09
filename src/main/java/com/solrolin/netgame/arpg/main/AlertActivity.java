/*
 * Shows pushed messages from the static GetuiIntentService.messages list in a list with the newest
 * message first, sized to the measured heights of its top rows. buildAlertItems turns each message
 * into a row map with title, shortened text and HH:mm time. setupList binds these maps through
 * AlertAdapter, whose pre-draw listener stores each row's measured height on its message and then
 * calls adjustListHeight. setupList runs in onCreate and again on every onResume, so the rows are
 * rebuilt from the shared list each time and the activity closes when that list is empty. A row
 * tap or the OK button reports every message as opened and brings GameActivity forward, the close
 * button only finishes, and all three empty the shared list.
 */
package com.solrolin.netgame.arpg.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrolin.netgame.arpg.plugin.UnityPlugin;
import com.solrolin.netgame.arpg.thirdparty.getui.GetuiIntentService;
import com.solrolin.netgame.arpg.util.CommonUtil;
import com.norvofen.union.extend.util.Logger;
import com.norvofen.union.extend.util.ResUtil;
import com.unity3d.player.ext.HomeWatcher;
import com.unity3d.player.ext.PushFeedback;
import com.unity3d.player.ext.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Alert list of pushed messages shown over other apps, including over the lock screen. Both
 * callbacks from homeWatcher close it.
 */
public class AlertActivity extends Activity implements View.OnClickListener, HomeWatcher.OnHomePressedListener {

    /**
     * These views are looked up by resource name in onCreate; if a lookup returns null, the first
     * call on it throws and onCreate's catch closes the activity.
     */
    public TextView titleView;
    public Button okButton;
    public ImageButton closeButton;
    public ListView listView;

    /**
     * A new instance is made in each onResume and stopped in onPause, so at most one watcher per
     * activity is listening at a time.
     */
    public HomeWatcher homeWatcher;


    @Override
    public void onHomePressed() {
        finish();
    }

    @Override
    public void onRecentAppsPressed() {
        finish();
    }

    /**
     * Adds measuring to SimpleAdapter: the first time a row is drawn for a message with no stored
     * height, that row's height is saved on the message for adjustListHeight.
     */
    public class AlertAdapter extends SimpleAdapter {

        public AlertAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View itemView = super.getView(position, convertView, parent);
            // 列表为倒序显示，换算回消息下标
            final int messageIndex = GetuiIntentService.messages.size() - position - 1;
            // A height of -1 means no height has been stored yet. The bounds check covers messages
            // being cleared between adapter build and drawing.
            if (messageIndex >= 0 && messageIndex < GetuiIntentService.messages.size() && GetuiIntentService.messages.get(messageIndex).height == -1) {
                // The listener removes itself on its first call, so each registration stores one
                // height; returning true lets that frame draw. Example: with 5 messages, position
                // 0 maps to index 4, the newest one.
                itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        GetuiIntentService.messages.get(messageIndex).height = itemView.getMeasuredHeight();

                        // Each newly measured row triggers a full resize, so the list grows as its
                        // first rows are measured one by one.
                        adjustListHeight();
                        return true;
                    }
                });
            }

            return itemView;
        }
    }

    /**
     * Walks the shared list from its end, so row 0 holds the newest message; the map keys match
     * the from-array passed to AlertAdapter in setupList.
     */
    @SuppressLint("SimpleDateFormat")
    public final List<Map<String, Object>> buildAlertItems() {
        List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();

        ArrayList<PushMessage> alertModelList = GetuiIntentService.messages;
        if (alertModelList != null) {
            for (int i = alertModelList.size() - 1; i >= 0; i--) {
                PushMessage model = GetuiIntentService.messages.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                String msg = model.content;
                // Text over 55 characters keeps its first 55 and gets "..." appended, so a
                // 60-character message shows as 58 characters.
                if (msg.length() > 55) {
                    msg = msg.substring(0, 55) + "...";
                }
                item.put("msg", msg);
                item.put("title", model.title);
                // Date(long) takes epoch milliseconds, so time must be in ms. It is formatted in the
                // device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                item.put("time", dateFormat.format(new Date(model.time)));
                resultList.add(item);
            }
        }

        return resultList;
    }


    /**
     * Sizes the list to its first (newest) 3 rows' stored heights plus 10dp. With heights 120, 130 and 140 px,
     * the list is 390 px + 10dp. More rows scroll inside that height.
     */
    public void adjustListHeight() {
        // There is no adapter before setupList has run, and then there is nothing to measure.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int adjustHeightItemCount = 3;// 最多展示3个
        int totalHeight = 0;
        // Example: with 5 rows the count is capped at 3; with 2 rows only those 2 heights are
        // summed.
        int count = listAdapter.getCount();
        if (count > adjustHeightItemCount) {
            count = adjustHeightItemCount;
        }
        for (int i = 0; i < count; i++) {
            // Index size-1-i starts at the newest message, matching row i of the reversed list
            // built by buildAlertItems.
            totalHeight += GetuiIntentService.messages.get(GetuiIntentService.messages.size() - 1 - i).height;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + CommonUtil.dip2px(this, 10f);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Replaces the adapter on every call; the three keys pair by position with the three view ids,
     * so "title" fills alert_title_txt, "msg" alert_info_txt and "time" alert_time_txt.
     */
    public void setupList() {
        List<Map<String, Object>> resultList = buildAlertItems();
        String[] keyString = new String[]{"title", "msg", "time"};
        int[] valueViewID = new int[]{
                ResUtil.getIdByName("alert_title_txt", this),
                ResUtil.getIdByName("alert_info_txt", this),
                ResUtil.getIdByName("alert_time_txt", this)
        };

        SimpleAdapter simpleAdapter = new AlertAdapter(this, resultList, ResUtil.getLayoutIdByName("netgame_alert_list", this), keyString, valueViewID);
        listView.setAdapter(simpleAdapter);
        simpleAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                // Every message's id is reported as opened, not only the tapped row's. The list
                // must be iterated before it is cleared.
                ArrayList<PushMessage> alertModels = GetuiIntentService.messages;
                for (PushMessage message : alertModels) {
                    PushFeedback.reportOpened(AlertActivity.this, message.messageId);
                }

                // The activity finishes first, then GameActivity is started from its own context
                // before the shared list is emptied.
                finish();

                Intent intent = new Intent(AlertActivity.this, GameActivity.class);
                // NEW_TASK with CLEAR_TOP brings an existing GameActivity forward and removes any
                // activities above it in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                GetuiIntentService.messages.clear();
            }
        });

        // An empty list leaves nothing to show, so the activity closes right after binding the
        // empty adapter, on create and on each resume.
        if (GetuiIntentService.messages.size() == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Every button press first drops the lock-screen flags set in onCreate, before the chosen
        // action runs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Close only finishes the activity, so its messages are cleared below without being
        // reported as opened.
        if (v == closeButton) {
            finish();
        } else if (v == okButton) {

            ArrayList<PushMessage> alertModels = GetuiIntentService.messages;
            for (PushMessage message : alertModels) {
                PushFeedback.reportOpened(this, message.messageId);
            }

            Intent intent = new Intent(this, GameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Runs for both buttons and any other view that uses this listener, so the shared list is
        // empty after every click.
        GetuiIntentService.messages.clear();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 锁屏时显示并解除锁屏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // Layout and view ids are found by name at run time; any exception from here to
            // setupList is caught below and closes the activity.
            setContentView(ResUtil.getLayoutIdByName("netgame_alert_layout", this));

            titleView = findViewById(ResUtil.getIdByName("alertTitle", this));
            titleView.setText(UnityPlugin.getAppName(this));

            okButton = findViewById(ResUtil.getIdByName("alert_ok_btn", this));
            okButton.setOnClickListener(this);
            // Alpha 255 makes each button background fully opaque.
            okButton.getBackground().setAlpha(255);

            closeButton = findViewById(ResUtil.getIdByName("alert_close_btn", this));
            closeButton.setOnClickListener(this);
            closeButton.getBackground().setAlpha(255);

            listView = findViewById(ResUtil.getIdByName("alert_lv", this));

            setupList();
        } catch (Exception x) {

            x.printStackTrace();
            Logger.d("弹窗失败，关掉窗口");
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is detached before stopWatch(). homeWatcher is always set here because
        // onResume creates it before any pause.
        homeWatcher.setOnHomePressedListener(null);
        // After stopWatch the watcher is not used again; onResume replaces it.
        homeWatcher.stopWatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new watcher is made on every resume and registered with this activity.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.startWatch();
        // Rebuilding on resume shows the current contents of the shared list, including messages
        // added while the activity was paused.
        setupList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the Activity's default key handling, including
        // back-key tracking, never starts from key downs here.
        return false;
    }
}
