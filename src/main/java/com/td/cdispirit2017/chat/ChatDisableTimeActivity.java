/*
 * Lets the user choose how long to mute a member of a chat group and sends that choice to the
 * server. initData reads the server address and session from preferences, and the member, group
 * and chat type from the launching Intent. The preset rows each show one check mark and set
 * forbidMinutes, while the custom row reveals three wheels whose positions become minutes on
 * confirm. forbidChat posts the request, and ForbidCallback, unless the status is "0", records the
 * ban in the cached group, returns RESULT_OK and closes.
 */
package com.td.cdispirit2017.chat;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.model.entity.Group;
import com.td.cdispirit2017.module.chat.ChatGroupManager;
import com.td.cdispirit2017.timerPicker.WheelView;
import com.td.cdispirit2017.util.ToastUtil;
import com.tencent.mars.xlog.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/*
 * 禁言时间选择
 */
public class ChatDisableTimeActivity extends BaseWaterMarkActivity {

    @BindView(R.id.tem_minute_check)
    IconTextView temMinuteCheck;
    @BindView(R.id.ten_minute)
    RelativeLayout tenMinute;
    @BindView(R.id.one_hour_check)
    IconTextView oneHourCheck;
    @BindView(R.id.one_hour)
    RelativeLayout oneHour;
    @BindView(R.id.two_hour_check)
    IconTextView twoHourCheck;
    @BindView(R.id.two_hour)
    RelativeLayout twoHour;
    @BindView(R.id.on_day_check)
    IconTextView onDayCheck;
    @BindView(R.id.one_day)
    RelativeLayout oneDay;
    @BindView(R.id.customer_time_check)
    IconTextView customerTimeCheck;
    @BindView(R.id.customer_time)
    RelativeLayout customerTime;
    @BindView(R.id.itv_confirm)
    IconTextView itvOK;
    @BindView(R.id.time_wheel)
    RelativeLayout timeWheel;
    @BindView(R.id.wheelview_day)
    WheelView wheelviewDay;
    @BindView(R.id.wheelview_hour)
    WheelView wheelviewHour;
    @BindView(R.id.wheelview_minute)
    WheelView wheelviewMinute;
    /**
     * baseUrl prefixes the request path and session is sent as the P parameter; initData reads
     * both from preferences.
     */
    private String baseUrl, session;
    /**
     * All three stay 0 when the Intent lacks the extra. The callback reads uid and chatType, and
     * maps chatType 2 and 3 to a group kind.
     */
    private int uid = 0, groupId = 0, chatType = 0;
    private int forbidMinutes = 10; //默认禁言10分钟

    @Override
    protected void initData() {
        baseUrl = getPrefString("network_ip");
        session = getPrefString("psession");
        Intent intent = getIntent();
        // With no Intent the ids keep their 0 defaults, and a later confirm sends them as 0.
        if (intent != null) {
            uid = intent.getIntExtra("uid", 0);
            groupId = intent.getIntExtra("groupId", 0);
            chatType = intent.getIntExtra("type", 0);
        }
        //刷新视图
        wheelviewDay.setWheelStyle(5);
        wheelviewHour.setWheelStyle(1);
        wheelviewMinute.setWheelStyle(2);
        // The select listeners only log; the chosen positions are read with getCurrentItem when
        // confirm is tapped.
        wheelviewDay.setOnSelectListener(onDaySelect);
        wheelviewHour.setOnSelectListener(onHourSelect);
        wheelviewMinute.setOnSelectListener(onMinuteSelect);
    }

    private WheelView.OnSelectListener onDaySelect = (index, text) ->
            Log.i("ChatDisableTimeActivity", "onSelect: index->%d,text->%s", index, text);  //天
    private WheelView.OnSelectListener onHourSelect = (index, text) ->
            Log.i("ChatDisableTimeActivity", "onSelect: index->%d,text->%s", index, text);  //时
    private WheelView.OnSelectListener onMinuteSelect = (index, text) ->
            Log.i("ChatDisableTimeActivity", "onSelect: index->%d,text->%s", index, text);  //分

    /**
     * Each preset case shows its own check mark, hides the other four marks and the wheel, and
     * sets forbidMinutes to 10, 60, 120, or 1440 for one day (24 × 60).
     */
    @OnClick({R.id.ten_minute, R.id.one_hour, R.id.two_hour, R.id.one_day, R.id.customer_time, R.id.itv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ten_minute:
                temMinuteCheck.setVisibility(View.VISIBLE);
                oneHourCheck.setVisibility(View.GONE);
                twoHourCheck.setVisibility(View.GONE);
                onDayCheck.setVisibility(View.GONE);
                customerTimeCheck.setVisibility(View.GONE);
                timeWheel.setVisibility(View.GONE);
                forbidMinutes = 10;
                break;
            case R.id.one_hour:
                temMinuteCheck.setVisibility(View.GONE);
                oneHourCheck.setVisibility(View.VISIBLE);
                twoHourCheck.setVisibility(View.GONE);
                onDayCheck.setVisibility(View.GONE);
                customerTimeCheck.setVisibility(View.GONE);
                timeWheel.setVisibility(View.GONE);
                forbidMinutes = 60;
                break;
            case R.id.two_hour:
                temMinuteCheck.setVisibility(View.GONE);
                oneHourCheck.setVisibility(View.GONE);
                twoHourCheck.setVisibility(View.VISIBLE);
                onDayCheck.setVisibility(View.GONE);
                customerTimeCheck.setVisibility(View.GONE);
                timeWheel.setVisibility(View.GONE);
                forbidMinutes = 120;
                break;
            case R.id.one_day:
                forbidMinutes = 1440;
                temMinuteCheck.setVisibility(View.GONE);
                oneHourCheck.setVisibility(View.GONE);
                twoHourCheck.setVisibility(View.GONE);
                onDayCheck.setVisibility(View.VISIBLE);
                customerTimeCheck.setVisibility(View.GONE);
                timeWheel.setVisibility(View.GONE);
                break;
            // Picking the custom row leaves forbidMinutes at its last value; the wheels are only
            // turned into minutes on confirm.
            case R.id.customer_time:
                temMinuteCheck.setVisibility(View.GONE);
                oneHourCheck.setVisibility(View.GONE);
                twoHourCheck.setVisibility(View.GONE);
                onDayCheck.setVisibility(View.GONE);
                customerTimeCheck.setVisibility(View.VISIBLE);
                timeWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.itv_confirm:
                //确定禁言
                if(timeWheel.getVisibility()==View.VISIBLE){
                    //选择的是自定义时间
                    forbidMinutes=wheelviewDay.getCurrentItem()*24*60 + wheelviewHour.getCurrentItem()*60+wheelviewMinute.getCurrentItem();
                }
                // The wheel's visibility marks the custom choice, because only the custom case
                // makes it visible. For example, day, hour and minute items 1, 2 and 30 give
                // 1*1440 + 2*60 + 30 = 1590 minutes.
                forbidChat(forbidMinutes);
                break;
        }
    }

    /**
     * onError receives a request failure and only shows a toast. onResponse receives the reply text
     * and, on success, applies the ban locally.
     */
    public class ForbidCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            ToastUtil.show("禁言失败", 1000);
        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject jsonObject = JSON.parseObject(response);
            // status is compared as text. "0" shows the server's msg and keeps the screen open,
            // while any other value, including a missing one (null), takes the success branch.
            if ("0".equals(jsonObject.getString("status"))) {
                ToastUtil.show(jsonObject.getString("msg"));
            } else {
                Group.BannedMember banned = new Group.BannedMember();
                banned.setUid(uid);
                banned.setEnd_time(jsonObject.getInteger("end_time"));
                String bannedType = "";
                // Type 2 selects the "im" groups and type 3 the "disc" groups; any other type
                // keeps bannedType empty.
                if (chatType == 2) {
                    bannedType = "im";
                } else if (chatType == 3) {
                    bannedType = "disc";
                }
                // Appending to the cached group's banned list updates the local mute state without
                // refetching the group.
                ChatGroupManager.getInstance().getGroup(bannedType, groupId).getBanned_arr().add(banned);
                ToastUtil.show("禁言成功", 1000);
                // setResult comes before finish so the launching screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 禁言
     * {baseUrl}/ispirit/im/message.php
     */
    public void forbidChat(int minutes) {
        // Sends the member, group, chat type and minute count with action set_to_forbid as a POST
        // form. The call returns at once and the reply arrives later in ForbidCallback. The catch
        // only prints exceptions raised while building or starting the request.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("P", session);
            params.put("uid", String.valueOf(uid));
            params.put("group_id", String.valueOf(groupId));
            params.put("type", String.valueOf(chatType));
            params.put("time", String.valueOf(minutes));
            params.put("action", "set_to_forbid");
            String requsetUrl = baseUrl + "/ispirit/im/message.php";
            OkHttpUtils
                    .post()
                    .params(params)
                    .url(requsetUrl)
                    .build()
                    .execute(new ForbidCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_disable_time;
    }

}
