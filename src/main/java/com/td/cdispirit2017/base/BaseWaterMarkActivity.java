/*
 * Runs onCreate in a fixed order. The layout is set first so ButterKnife finds its views. The
 * watermark is added after it so it lies on top. The hooks initView, initData and init run last,
 * so any of them can use the bound views.
 */
package com.td.cdispirit2017.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.td.cdispirit2017.util.SpUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the old screens: sets the screen's layout, binds its views, lays the login's watermark over it
 * and then runs the screen's init hook.
 */
public abstract class BaseWaterMarkActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        String watermark = getPrefString("watermark");
        // With no watermark preference the screen shows no overlay.
        if (!TextUtils.isEmpty(watermark)) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(new WaterMarkView(this, watermark),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initView();
        initData();
        init();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void init() {
    }

    /**
     * A value of the app's preferences store, "" when there is none.
     */
    protected String getPrefString(String key) {
        return SpUtils.getString(this, key);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The watermark text, faint and slanted, repeated over the whole screen; touches pass through it.
     */
    private static class WaterMarkView extends View {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WaterMarkView(Context context, String text) {
            super(context);
            this.text = text;
            // Alpha 40 of 255 makes the black text about 16 percent opaque.
            paint.setColor(Color.argb(40, 0, 0, 0));
            // The size is 14 sp, so it follows the font scale: at scaledDensity 2 the text is 28
            // px.
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The spacing is the text width plus four text sizes, so a 100 px text at 28 px
            // repeats every 212 px. Rows are six sizes apart, which is 168 px.
            float step = paint.measureText(text) + paint.getTextSize() * 4;
            canvas.save();
            canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
            // The loops start one screen before the view and end two screens past it, so the
            // copies still cover every corner after the -30 degree turn around the center.
            for (float y = -getHeight(); y < getHeight() * 2; y += paint.getTextSize() * 6) {
                for (float x = -getWidth(); x < getWidth() * 2; x += step) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
    }
}
