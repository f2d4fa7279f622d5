/*
 * Lists every user in the local store as a multiple-choice list and ticks those whose ids appear
 * in the passed chooseusers list. On OK it returns the ticked users. The fields users and list are
 * set in initData and read again in done(). Both methods rely on list row i being users.get(i).
 */
package com.td.cdispirit2017.old.controller.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose people of the organisation (the local store's users), the given ones (extra "chooseusers") already
 * ticked, under the title "actionbar_title". Returns their ids and names as "chooseuser" and "chooseuserstr",
 * each followed by a comma ("2,3," / "张三,李四,").
 */
public class ChooseAllPersonActivity extends BaseWaterMarkActivity {
    private List<User> users;
    private ListView list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_person;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        String title = getIntent().getStringExtra("actionbar_title");
        ((TextView) findViewById(R.id.choose_person_title)).setText(title == null ? "选择人员" : title);
        // The order of users fixes the row order: names is built from it in the same order, so row
        // i maps to users.get(i) here and in done().
        users = DbManager.getInstance().queryAllUsers();
        List<String> names = new ArrayList<>();
        for (User user : users) {
            names.add(user.getUser_name());
        }
        list = (ListView) findViewById(R.id.choose_person_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<User> chosen = (ArrayList<User>) getIntent().getSerializableExtra("chooseusers");
        // The chosen != null check sits in the loop condition, so without the extra no row is
        // ticked. Each stored user is compared with every chosen one: n users and m chosen take
        // n×m comparisons.
        for (int i = 0; chosen != null && i < users.size(); i++) {
            for (User user : chosen) {
                // Users are matched by id, not by object, so a passed User that is a different
                // instance still ticks its row. A chosen id absent from the store ticks nothing.
                if (user.getUser_id() == users.get(i).getUser_id()) {
                    list.setItemChecked(i, true);
                }
            }
        }
        findViewById(R.id.choose_person_ok).setOnClickListener(v -> done());
    }

    /**
     * Walks the rows in users order and appends each ticked user's id and name, each followed by a
     * comma. For example, rows 0 and 2 ticked with ids 2 and 3 give "2,3,". With nothing ticked,
     * both extras are empty strings.
     */
    private void done() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            if (list.isItemChecked(i)) {
                ids.append(users.get(i).getUser_id()).append(',');
                names.append(users.get(i).getUser_name()).append(',');
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("chooseuser", ids.toString()).putExtra("chooseuserstr", names.toString()));
        finish();
    }
}
