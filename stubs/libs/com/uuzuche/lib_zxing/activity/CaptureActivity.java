package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for lib_zxing's CaptureActivity (the camera is a device, not rebuilt): a plain screen
 * that takes the code the camera would read in its box (id android.R.id.edit) and, on "确定"
 * (android.R.id.button1), returns it as the library does: extras "result_type" 1 and
 * "result_string" the code, or "result_type" 2 when there is no code. Back returns no result.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * ZXingLibrary.density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内");
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        code.setSingleLine();
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", text.isEmpty() ? 2 : 1);
            bundle.putString("result_string", text);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
        layout.addView(hint);
        layout.addView(code);
        layout.addView(done);
        setContentView(layout);
    }
}
