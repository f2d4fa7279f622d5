package com.wyt.searchbox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.wyt.searchbox.custom.IOnSearchClickListener;

/**
 * Stand-in for searchbox's SearchFragment: a dialog with a keyword box (id android.R.id.edit);
 * "搜索" or the keyboard's search key hands the trimmed keyword to the listener and closes it.
 */
public class SearchFragment extends DialogFragment {
    private IOnSearchClickListener listener;
    private EditText keywordBox;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    public void showFragment(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        keywordBox = new EditText(getActivity());
        keywordBox.setId(android.R.id.edit);
        keywordBox.setHint("搜索");
        keywordBox.setSingleLine();
        keywordBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordBox.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        return new AlertDialog.Builder(getActivity())
                .setView(keywordBox)
                .setPositiveButton("搜索", (dialog, which) -> search())
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Keeps no search history, unlike the searchbox library's fragment, which lists past keywords.
     */
    private void search() {
        if (listener != null) {
            listener.OnSearchClick(keywordBox.getText().toString().trim());
        }
        dismiss();
    }
}
