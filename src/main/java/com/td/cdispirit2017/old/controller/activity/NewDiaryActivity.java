/*
 * Runs a screen for writing a new diary entry or editing an existing one, with a subject, a date,
 * content, a work or personal type, share recipients and attachments. initData seeds the form from
 * Intent extras; loadEditData then overwrites those defaults in edit mode. onActivityResult merges
 * chosen recipients, a picked local file or picked images into shared state. The on_send click
 * copies the form into one WorkDiary and hands it to DiaryPresenter.saveDiary; onSaveFinished then
 * hides the progress dialog and closes the screen. The users list and userNames string must stay
 * in step, and the attachments list must match the adapter items position by position.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.model.entity.Attachment;
import com.td.cdispirit2017.model.entity.User;
import com.td.cdispirit2017.model.entity.WorkDiary;
import com.td.cdispirit2017.module.fileselector.LocalFileSelector;
import com.td.cdispirit2017.old.mvp.presenter.DiaryPresenter;
import com.td.cdispirit2017.old.controller.adapter.AttachmentAdapter;
import com.td.cdispirit2017.old.widgets.SelfLinearLayout;
import com.td.cdispirit2017.util.keyboard.KeyboardHelper;
import com.td.cdispirit2017.util.AnimUtils;
import com.td.cdispirit2017.util.ClickGuard;
import com.td.cdispirit2017.util.CryptoUtil;
import com.td.cdispirit2017.util.ToastUtil;
import com.td.cdispirit2017.util.DateUtils;
import com.td.cdispirit2017.util.ProgressHelper;
import com.td.cdispirit2017.util.NetworkUtils;
import com.td.cdispirit2017.util.PhotoPicker;
import com.td.cdispirit2017.util.DensityUtils;
import com.td.cdispirit2017.util.SpUtils;
import com.td.cdispirit2017.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own listener for clicks, focus changes, layout changes, attachment deletions
 * and recipient chip taps, so all of these handlers share the fields below.
 */
public class NewDiaryActivity extends BaseWaterMarkActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnLayoutChangeListener, AttachmentAdapter.AttachmentListener, SelfLinearLayout.ChildClickListener {

    @BindView(R.id.new_diary_subject)
    EditText diary_sub;
    @BindView(R.id.person_names)
    TextView person_names;
    @BindView(R.id.diary_person_layout)
    SelfLinearLayout d_layout;
    @BindView(R.id.new_diary_date)
    TextView diary_date;
    @BindView(R.id.new_diary_content)
    EditText diary_context;
    @BindView(R.id.on_send)
    IconTextView on_send;
    @BindView(R.id.attach_list)
    RecyclerView mRecyclerview;
    @BindView(R.id.new_diary_add)
    IconTextView new_diary_add;
    @BindView(R.id.diary_share_layout)
    LinearLayout diary_share_layout;
    @BindView(R.id.diary_rb_self)
    RadioButton self;
    @BindView(R.id.diary_rb_work)
    RadioButton work;
    @BindView(R.id.funtion)
    TextView diary_funtion;
    @BindView(R.id.view_line)
    View view_line;

    @BindView(R.id.diary_layout)
    View diary_layout;
    @BindView(R.id.layout_a)
    View view_attachment_layout;

    /**
     * Built in initData with this activity; used both to save the diary and to delete attachments.
     */
    private DiaryPresenter diaryPresenter;

    /**
     * Share recipients, in the same order as the chips in d_layout; a chip's tag is its index
     * here. It can be null after parseUsers finds no recipient extras.
     */
    private ArrayList<User> users;

    /**
     * Comma-joined recipient names with no trailing comma, shown in person_names when the chip row
     * is collapsed; set by parseUsers and rebuilt in onChildClick.
     */
    private String userNames;

    private AttachmentAdapter attachmentAdapter;

    /**
     * Kept parallel to the adapter by position, so a deletion at pos removes the same item from
     * both.
     */
    private List<Attachment> attachments;

    /**
     * The single entry filled on send; its type changes on each toggle, and its attachment names
     * and ids come from the Intent and are rebuilt after deletions.
     */
    private WorkDiary diary;

    /**
     * A non-empty diaryTitle from the Intent replaces the generated subject in initData and when
     * switching to personal type.
     */
    String diaryTitle;
    String diaryTime;

    /**
     * Read only in edit mode; on send it is appended after the chosen recipient ids.
     */
    private String defaultPerson;

    /**
     * Id of the entry being edited; parsed to an int on send and passed along when an attachment
     * is deleted.
     */
    private String qId;

    @Override
    public void initData() {

        // Replaced a few lines below by parseUsers, which can return null.
        users = new ArrayList<>();

        // Lets onLayoutChange see the height changes caused by the soft keyboard showing or
        // hiding.
        diary_layout.addOnLayoutChangeListener(this);

        diary_context.setOnFocusChangeListener(this);
        diary_sub.setOnFocusChangeListener(this);

        // Returning false leaves the long press unconsumed, so the default long-press handling
        // still runs after focus and keyboard.
        diary_context.setOnLongClickListener((v) -> {
            diary_context.requestFocus();
            KeyboardHelper.showKeyboard(this);
            return false;
        });

        // The screen starts as a work diary; loadEditData may switch it to personal.
        work.setChecked(true);
        self.setTextColor(Color.BLACK);
        work.setTextColor(Color.WHITE);
        diary_share_layout.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        on_send.setVisibility(View.VISIBLE);

        String action = getIntent().getStringExtra("action");
        diaryTitle = getIntent().getStringExtra("diary_title");
        diaryTime = getIntent().getStringExtra("diary_time");

        // parseUsers returns null unless both recipient extras are non-empty, and then the chip
        // row keeps its layout state.
        users = parseUsers(getIntent());

        if (users != null && users.size() > 0) {
            d_layout.setVisibility(View.VISIBLE);
            person_names.setVisibility(View.GONE);
            showUsers(users, d_layout);
        }

        // All three extras are needed: names are separated by '*', ids and paths by ','.
        String attachmentId = getIntent().getStringExtra("attachment_id");
        String attachmentName = getIntent().getStringExtra("attachment_name");
        String attachmentPath = getIntent().getStringExtra("attachment_path");

        attachments = new ArrayList<>();

        diaryPresenter = new DiaryPresenter(this);

        // The diary must exist before loadEditData runs, because that method sets its type.
        diary = new WorkDiary();

        if (!TextUtils.isEmpty(diaryTime)) {
            diary_date.setText(diaryTime);
        } else {
            diary_date.setText(DateUtils.getCurrentDate());
        }

        // The generated subject is the stored username, a space, the date text and the work
        // suffix; showDatePicker later checks this suffix to decide which suffix to rebuild.
        if (!TextUtils.isEmpty(diaryTitle)) {
            diary_sub.setText(diaryTitle);
        } else {
            diary_sub.setText(SpUtils.getString(this, "username") + " " + diary_date.getText() + "工作日志");
        }
        // "1" marks a work diary and "2" a personal one, matching the toggle handlers.
        diary.setDiary_type("1");

        // Chip taps in d_layout arrive in onChildClick.
        d_layout.setListener(this);

        // Attachments are shown as a horizontal strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        attachmentAdapter = new AttachmentAdapter(this, this);
        mRecyclerview.setAdapter(attachmentAdapter);

        diary_funtion.setText("写日志");

        // Edit mode overwrites the subject, date, content and type set above.
        if (!TextUtils.isEmpty(action) && action.equals("edit")) {
            loadEditData();
            diary_funtion.setText("编辑");
        }

        if (!TextUtils.isEmpty(attachmentName) && !TextUtils.isEmpty(attachmentId) && !TextUtils.isEmpty(attachmentPath)) {

            // '*' is escaped because split takes a regex. With names "a*b", ids "11,12" and paths
            // "p1,p2", two online attachments are built by pairing entries with the same index.
            String[] names = attachmentName.split("\\*");
            String[] ids = attachmentId.split(",");
            String[] paths = attachmentPath.split(",");

            // split never returns null, but a string made only of separators, such as ",", gives
            // an empty array; the method then returns with no attachments added.
            if (names == null || names.length <= 0) {
                return;
            }

            if (ids == null || ids.length <= 0) {
                return;
            }

            if (paths == null || paths.length <= 0) {
                return;
            }

            int nl = names.length;
            int il = ids.length;
            int pl = paths.length;

            // Counts that differ cannot be paired by index, so the screen shows a toast and
            // closes.
            if (nl != il || nl != pl || il != pl) {
                ToastUtil.show("附件列表错误", 1000);
                finish();
                return;
            }

            for (int i = 0; i < names.length; i++) {
                Attachment attachment = new Attachment();
                attachment.setFileName(names[i]);
                attachment.setFileId(ids[i]);
                attachment.setFilePath(paths[i]);
                // "online" separates these from picker-added "local" items; the value reaches
                // deleteAttachment as fileFrom.
                attachment.setFileFrom("online");
                attachments.add(attachment);
            }

            if (attachments.size() > 0) {
                mRecyclerview.setVisibility(View.VISIBLE);
                attachmentAdapter.addAttachments(attachments, attachments.size());
            }

            // The raw extras are stored as given; onAttachmentDeleted rebuilds them from the
            // remaining list.
            diary.setAtt_names(attachmentName);
            diary.setAtt_ids(attachmentId);
        }
    }

    private void loadEditData() {

        // The "dia_type_desc" extra must be present, since equals is called on it directly; a
        // missing extra throws NullPointerException.
        Intent intent = getIntent();

        // Any value other than the work label selects personal type "2" and hides the share row.
        if (intent.getStringExtra("dia_type_desc").equals("工作日志")) {
            work.setChecked(true);
            self.setTextColor(Color.BLACK);
            work.setTextColor(Color.WHITE);
            diary.setDiary_type("1");
            diary_share_layout.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            self.setChecked(true);
            self.setTextColor(Color.WHITE);
            work.setTextColor(Color.BLACK);
            diary.setDiary_type("2");
            diary_share_layout.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);

        }

        diary_sub.setText(intent.getStringExtra("subject"));
        // Only the last movement method set stays in effect, so LinkMovementMethod is active and
        // links in the HTML content can be tapped.
        diary_context.setMovementMethod(ScrollingMovementMethod.getInstance());
        diary_context.setMovementMethod(LinkMovementMethod.getInstance());

        String content = intent.getStringExtra("content");

        // The stored content is decoded by CryptoUtil and then parsed as HTML into styled text.
        diary_context.setText(Html.fromHtml(CryptoUtil.decode(content)));
        diary_date.setText(intent.getStringExtra("dia_date"));

        defaultPerson = intent.getStringExtra("default_person");

        qId = intent.getStringExtra("q_id");

    }

    /**
     * Both extras are comma lists with a trailing comma. With "3,5," and "x,y,", userNames becomes
     * "x,y" and the result is x with id 3 and y with id 5. As a side effect, the userNames field
     * is also set here.
     */
    private ArrayList<User> parseUsers(Intent data) {

        ArrayList<User> userList = new ArrayList<>();

        if (TextUtils.isEmpty(data.getStringExtra("chooseuser")) || TextUtils.isEmpty(data.getStringExtra("chooseuserstr")))
            return null;

        String uil = data.getStringExtra("chooseuser");
        userNames = data.getStringExtra("chooseuserstr");
        // A value with no comma makes lastIndexOf return -1, and substring then throws.
        userNames = userNames.substring(0, userNames.lastIndexOf(","));
        uil = uil.substring(0, uil.lastIndexOf(","));

        String[] userName = userNames.split(",");
        String[] userId = uil.split(",");

        for (String name : userName) {
            User user = new User(name);
            userList.add(user);
        }

        // Ids are matched to names by index; a non-numeric id or more ids than names throws. Fewer
        // ids leaves later users without an id.
        for (int i = 0; i < userId.length; i++) {
            userList.get(i).setUser_id(Integer.valueOf(userId[i]));
        }

        return userList;
    }

    /**
     * Rebuilds one chip per user, tagging each with its list index for onChildClick.
     */
    private void showUsers(List<User> d, SelfLinearLayout layout) {

        // Clearing first keeps each chip's tag equal to its current position.
        layout.removeAllViews();

        if (d != null && d.size() > 0) {
            for (int i = 0; i < d.size(); i++) {
                TextView textView = new TextView(this);
                textView.setPadding(2, 2, 2, 2);
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(15);
                textView.setBackgroundResource(R.drawable.sendmessagepress_blue);
                textView.setTextColor(Color.BLACK);
                textView.setTag(i);
                textView.setText(d.get(i).getUser_name());
                layout.addView(textView);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker leaves all state unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        try {
            // 1666 is the request code used when opening ChooseAllPersonActivity; the result
            // replaces the whole recipient list.
            if (requestCode == 1666 && resultCode == RESULT_OK) {

                /**
                 * The user selected to sharing the user to show.
                 */
                users = parseUsers(data);
                d_layout.setVisibility(View.VISIBLE);
                person_names.setVisibility(View.GONE);
                showUsers(users, d_layout);

            } else if (requestCode == 3 && resultCode == RESULT_OK) {

                /**
                 * The user picked a file in the local file selector.
                 */
                int size = attachments.size();
                String file = data.getStringExtra("file");
                Attachment attachment = new Attachment();
                attachment.setFilePath(file);
                attachment.setFileType("file");
                attachment.setFileFrom("local");
                attachment.setFileName(file.substring(file.lastIndexOf("/") + 1, file.length()));
                attachments.add(attachment);
                // Always true right after an add, so the strip is always shown here.
                if (attachments.size() > 0) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    attachmentAdapter.addAttachment(attachment, size);
                }

            } else if (requestCode == PhotoPicker.REQUEST_CODE) { // 相机或相册返回

                /**
                 * The user select some pictures from the photo album.
                 */
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);


                if (images != null && images.size() > 0) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    int size = attachments.size();
                    List<Attachment> picked = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        Attachment attachment = new Attachment();
                        attachment.setFilePath(images.get(i).getPath());
                        attachment.setFileName(images.get(i).getPath().substring(images.get(i).getPath().lastIndexOf("/") + 1, images.get(i).getPath().length()));
                        attachment.setFileType("image");
                        attachment.setFileFrom("local");
                        picked.add(attachment);
                    }
                    attachments.addAll(picked);
                    attachmentAdapter.addAttachments(picked, size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.new_email_choose_img, R.id.new_diary_content, R.id.on_send, R.id.new_diary_add, R.id.new_email_choose_attach, R.id.new_diary_date, R.id.back, R.id.person_names, R.id.diary_rb_self, R.id.diary_rb_work})
    @Override
    public void onClick(View v) {
        // ButterKnife routes the listed view ids here.
        switch (v.getId()) {
            case R.id.person_names:
                // Tapping the collapsed summary expands the recipient chips again.
                person_names.setVisibility(View.GONE);
                d_layout.setVisibility(View.VISIBLE);
                new_diary_add.setVisibility(View.VISIBLE);
                break;
            case R.id.new_diary_add:
                // The current recipients go to the chooser; a null list is first replaced by an
                // empty one.
                Intent intent = new Intent(this, ChooseAllPersonActivity.class);
                if (users == null)
                    users = new ArrayList<>();
                intent.putExtra("chooseusers", users);
                intent.putExtra("actionbar_title", "选择共享人");
                startActivityForResult(intent, 1666);
                break;
            case R.id.new_diary_date:

                showDatePicker();
                break;
            case R.id.new_diary_content:

                // Collapsing only happens when there are recipients and the row is not already
                // collapsed.
                if (users == null || users.size() <= 0) {
                    return;
                }

                if (person_names.getVisibility() == View.VISIBLE) {
                    return;
                }

                d_layout.setAnimation(AnimUtils.getHideAnimation());
                d_layout.setVisibility(View.GONE);
                new_diary_add.setVisibility(View.VISIBLE);
                person_names.setVisibility(View.VISIBLE);

                // More than six recipients shows the first four names and the count; with seven
                // names a to g, the text is "a,b,c,d...等7人".
                if (users.size() > 6) {
                    String[] name = userNames.split(",");
                    String na = name[0] + "," + name[1] + "," + name[2] + "," + name[3] + "...";
                    person_names.setText(na + "等" + users.size() + "人");
                } else {
                    person_names.setText(userNames);
                }
                break;
            case R.id.diary_rb_self:
                // Personal type hides the share row and uses diaryTitle when given, otherwise the
                // personal suffix.
                self.setTextColor(Color.WHITE);
                work.setTextColor(Color.BLACK);
                diary.setDiary_type("2");
                diary_share_layout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(diaryTitle)) {
                    diary_sub.setText(diaryTitle);
                } else {
                    diary_sub.setText(SpUtils.getString(this, "username") + " " + diary_date.getText() + "个人日志");
                }
                view_line.setVisibility(View.GONE);
                break;
            case R.id.diary_rb_work:
                // The work toggle always regenerates the subject, even when diaryTitle was given.
                self.setTextColor(Color.BLACK);
                work.setTextColor(Color.WHITE);
                diary.setDiary_type("1");
                diary_share_layout.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                diary_sub.setText(SpUtils.getString(this, "username") + " " + diary_date.getText() + "工作日志");
                break;
            case R.id.on_send:

                // Checks run in order: network, repeated tap, empty content; only then is the
                // diary filled.
                try {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("无网络连接,请检查网络设置");
                        builder.setTitle(null);
                        builder.create().show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Keyed by the send button's id, so a tap that ClickGuard reports as a fast repeat
                // is dropped.
                if (ClickGuard.isFastClick(R.id.on_send)) {
                    return;
                }

                if (TextUtils.isEmpty(diary_context.getText().toString())) {
                    ToastUtil.show("内容不能为空", 0);
                    return;
                }

                String content = diary_context.getText().toString();

                diary.setContent(content);

                if (!TextUtils.isEmpty(defaultPerson)) {
                    // With ids 3,5 and a default person "9", this gives "3,5,9"; with no ids, "9".
                    String shareIds = joinUserIds(users);
                    diary.setDiary_share_uid(shareIds.isEmpty() ? defaultPerson : shareIds + "," + defaultPerson);
                } else {
                    diary.setDiary_share_uid(joinUserIds(users));
                }

                // Every current attachment, online and local, is added to the diary's file list.
                diary.getFileList().addAll(attachments);
                diary.setDia_time(diary_date.getText().toString());
                diary.setSubject(diary_sub.getText().toString());

                // Set only in edit mode; a non-numeric value throws NumberFormatException.
                if (!TextUtils.isEmpty(qId)) {
                    diary.setQ_id(Integer.valueOf(qId));
                }

                // Shown without a cancel option; onSaveFinished dismisses it.
                ProgressHelper.getInstance().show(this, "保存中...", false);

                diaryPresenter.saveDiary(diary);

                break;
            case R.id.new_email_choose_img:
                // Picked images come back in the PhotoPicker.REQUEST_CODE branch of
                // onActivityResult.
                PhotoPicker.getInstance().pick(this, 2, true);
                break;
            case R.id.new_email_choose_attach:
                // Request code 3 matches the local-file branch of onActivityResult.
                DeviceInfo.startForResult(this, LocalFileSelector.class, 3);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty error means success; the screen closes in both cases.
     */
    public void onSaveFinished(String error) {

        ProgressHelper.getInstance().dismiss();

        if (TextUtils.isEmpty(error)) {
            ToastUtil.show("保存成功", 0);
        } else {
            ToastUtil.show(error, 0);
        }
        finish();
    }

    private void showDatePicker() {
        // The dialog opens at today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog;
        // Lollipop and later use the material alert dialog theme; both listeners do the same work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog = new DatePickerDialog(this,
                    android.R.style.Theme_Material_Light_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // The month is zero-based, so monthOfYear 0 with dayOfMonth 5 gives "Y-1-5",
                    // with no zero padding.
                    diary_date.setText(year + "-" + (monthOfYear + 1) + "-"
                            + dayOfMonth);
                    // A subject ending with the work suffix is rebuilt as a work subject, and any
                    // other subject, including a custom diaryTitle, is rebuilt with the personal
                    // suffix.
                    if (diary_sub.getText().toString().endsWith("工作日志")) {
                        diary_sub.setText(SpUtils.getString(NewDiaryActivity.this, "username") + " " + diary_date.getText().toString() + "工作日志");
                    } else {
                        diary_sub.setText(SpUtils.getString(NewDiaryActivity.this, "username") + " " + diary_date.getText().toString() + "个人日志");
                    }
                }
            }, year, month, day);
        } else {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    diary_date.setText(year + "-" + (monthOfYear + 1) + "-"
                            + dayOfMonth);
                    if (diary_sub.getText().toString().endsWith("工作日志")) {
                        diary_sub.setText(SpUtils.getString(NewDiaryActivity.this, "username") + " " + diary_date.getText().toString() + "工作日志");
                    } else {
                        diary_sub.setText(SpUtils.getString(NewDiaryActivity.this, "username") + " " + diary_date.getText().toString() + "个人日志");
                    }
                }
            }, year, month, day);
        }
        datePickerDialog.show();
    }

    /**
     * Returns "" for a null or empty list; ids 3 and 5 give "3,5", with no trailing comma.
     */
    private String joinUserIds(List<User> users) {
        String userIds = "";
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                userIds += users.get(i).getUser_id();
                if (i < users.size() - 1) {
                    userIds += ",";
                }
            }
        }
        return userIds;
    }

    /*
     *
     * 点击删除接收人
     */
    @Override
    public void onChildClick(View view) {

        // The tag was stored as an Integer in showUsers, so its string form parses back to the
        // index.
        int index = Integer.valueOf(view.getTag().toString());

        // The index comes from the tag set in showUsers, which stays equal to the list position only
        // because the views are rebuilt after every removal. The names are rebuilt from the users left.
        users.remove(index);
        // With x and y left, the names become "x,y", with no leading comma.
        userNames = "";
        for (User user : users) {
            userNames += (userNames.isEmpty() ? "" : ",") + user.getUser_name();
        }

        showUsers(users, d_layout);
    }

    @Override
    public void onAttachmentDeleted(View view, int pos, String fileName, String fileType, String fileId, String fileFrom) {

        // The same position is removed from both the list and the adapter, keeping them aligned.
        attachments.remove(pos);

        // The strip is hidden when removeAttachment returns 0.
        if (attachmentAdapter.removeAttachment(pos) == 0) {
            mRecyclerview.setVisibility(View.GONE);
        }

        // The presenter is told of the deletion only when the attachment carries a source.
        if (!TextUtils.isEmpty(fileFrom)) {
            diaryPresenter.deleteAttachment(fileFrom, fileName, qId);
        }

        // Rebuilds the diary values with trailing separators: ids 11 and 12 with names a and b
        // give "11," and "a*b*". If none remain, both become "". A remaining attachment whose id
        // is "" makes the method return before either value is set, so the diary keeps its
        // previous values.
        String ids = "";
        String names = "";
        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                if ("".equals(attachments.get(i).getFileId())) {
                    return;
                }
                ids += attachments.get(i).getFileId() + ",";
                names += attachments.get(i).getFileName() + "*";
            }
        }
        diary.setAtt_names(names);
        diary.setAtt_ids(ids);
    }

    @Override
    @OnFocusChange(R.id.new_diary_content)
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus in either registered field hides the attachment bar while typing.
        if (hasFocus) {
            view_attachment_layout.setVisibility(View.GONE);
        }

        // Collapses the chip row as the content click does, but with more than six recipients it
        // shows all names followed by the count.
        if (v.getId() == R.id.new_diary_content && hasFocus) {

            if (users == null || users.size() <= 0) {
                return;
            }

            if (person_names.getVisibility() == View.VISIBLE) {
                return;
            }

            d_layout.setAnimation(AnimUtils.getHideAnimation());
            d_layout.setVisibility(View.GONE);
            person_names.setVisibility(View.VISIBLE);
            if (users.size() > 6) {
                person_names.setText(userNames + "等" + users.size() + "人");
            } else {
                person_names.setText(userNames);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that ButterKnife binds the fields above from.
        return R.layout.activity_new_diary;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // 布局变短说明软键盘弹出
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > DensityUtils.getScreenHeight(this) / 3)) {

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > DensityUtils.getScreenHeight(this) / 3)) {

            // 软键盘收起时布局变长
            view_attachment_layout.setVisibility(View.VISIBLE);

            // Clearing focus means the next tap on a field fires onFocusChange again and hides the
            // bar once more.
            if (diary_sub.isFocusable()) {
                diary_sub.clearFocus();
            }

            if (diary_context.isFocusable()) {
                diary_context.clearFocus();
            }
        }
    }

}
