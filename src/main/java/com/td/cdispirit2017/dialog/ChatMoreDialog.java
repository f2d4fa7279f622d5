/*
 * Builds its menu from the arguments each time the dialog is made, and routes a choice back
 * through the hosting activity. Ban goes through startActivityForResult with REQUEST_DISABLE.
 * Removal goes through an OKCancelDialog whose OK calls removeFromGroup. Every dismissal, after
 * any choice or none, calls onChatMoreDismissed when the activity implements ChatMoreListener.
 */
package com.td.cdispirit2017.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.ChatDisableTimeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The group menu for one member (arguments uid, groupId, type = chat type 2/3, disable = the member may be
 * banned): ban opens ChatDisableTimeActivity for a result to the activity; remove asks first, then calls the
 * activity's removeFromGroup. The activity is the ChatMoreListener.
 */
public class ChatMoreDialog extends DialogFragment {
    /**
     * The request code the activity sees in onActivityResult when the ban screen returns.
     */
    public static final int REQUEST_DISABLE = 1;

    public interface ChatMoreListener {
        void removeFromGroup();

        void onChatMoreDismissed();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final boolean disable = args.getBoolean("disable");
        List<String> items = new ArrayList<>();
        if (disable) {
            items.add(getString(R.string.chat_more_disable));
        }
        items.add(getString(R.string.chat_more_remove));
        return new AlertDialog.Builder(getActivity())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    Activity activity = getActivity();
                    // The ban item is present only when disable is true, so the indices shift.
                    // With disable, 0 is ban and 1 is remove; without it, 0 is remove.
                    if (disable && which == 0) {
                        Intent intent = new Intent(activity, ChatDisableTimeActivity.class);
                        intent.putExtra("uid", args.getInt("uid"));
                        intent.putExtra("groupId", args.getInt("groupId"));
                        intent.putExtra("type", args.getInt("type"));
                        // Started from the activity rather than the fragment, so the result goes
                        // to the activity's onActivityResult.
                        activity.startActivityForResult(intent, REQUEST_DISABLE);
                    } else {
                        // Removal waits for OK in the question dialog; Cancel leaves the member in
                        // the group.
                        OKCancelDialog.show(activity, getString(R.string.chat_more_remove_ask),
                                ((ChatMoreListener) activity)::removeFromGroup);
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof ChatMoreListener) {
            ((ChatMoreListener) getActivity()).onChatMoreDismissed();
        }
    }
}
