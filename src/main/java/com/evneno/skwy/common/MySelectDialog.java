/*
 * Single-choice dialog that lists string items, each row with a radio button. The row at
 * selectIndex is checked, and tapping any row reports its index to the listener and then dismisses
 * the dialog. updataDialog stores the items and selection; onCreate inflates the layout, sets the
 * window width to 70% of the screen and calls initItems. Later updataDialog calls rebuild the rows
 * at once. Items must be supplied before the dialog is first created, since initItems reads
 * items.length.
 */
package com.evneno.skwy.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwy.R;

/**
 * [自定义Dialog]
 * 
 */
public class MySelectDialog extends Dialog {
    private Context ctx;

    private LinearLayout selectLayout;
    private String[] items;
    private int selectIndex;
    private OnCustomDialogListener customDialogListener;

    public MySelectDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context, R.style.MySelectDialog);
        this.customDialogListener = customDialogListener;
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // 70% of the display width; for example, 1080px gives 756px.
        int screenWidth = (int) (dm.widthPixels * 0.7);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = screenWidth;
        initItems();
    }

    private void initItems() {
        // Reconciles the row count with items by reusing existing rows. For example, 2 rows and 3
        // items add 1 row, while 5 rows and 3 items remove rows at indices 4 and 3.
        if (selectLayout.getChildCount() < items.length) {
            int j = items.length - selectLayout.getChildCount();
            for (int i = 0; i < j; i++) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.selector_item, null);
                selectLayout.addView(view);
            }
        }
        if (selectLayout.getChildCount() > items.length) {

            int j = selectLayout.getChildCount();
            for (int i = j; i > items.length; i--) {
                selectLayout.removeViewAt(i - 1);
            }
        }
        for (int i = 0; i < selectLayout.getChildCount(); i++) {
            View view = selectLayout.getChildAt(i);
            TextView txtView = (TextView) view.findViewById(R.id.txtView);
            RadioButton rdoBtnItem = (RadioButton) view.findViewById(R.id.rdoBtnItem);
            View line = view.findViewById(R.id.line);
            // Each row gets a fresh listener that captures its own index, so reused rows report
            // their current position.
            view.setOnClickListener(new MyOnclickListener(i));
            txtView.setText("" + items[i]);
            // A selectIndex outside 0..n-1 leaves every radio button unchecked.
            if (selectIndex == i) {
                rdoBtnItem.setChecked(true);
            } else {
                rdoBtnItem.setChecked(false);
            }
            // The divider is hidden on the last row only.
            if (i == selectLayout.getChildCount() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnCustomDialogListener {
        void returnSelector(int index);
    }

    class MyOnclickListener extends NoFastOnClickListener {
        private int index;

        MyOnclickListener(int index) {
            this.index = index;
        }

        @Override
        public void noFastOnClick(View v) {
            // The listener from the constructor is called without a null check and must be
            // non-null. The dialog dismisses itself after reporting the index.
            customDialogListener.returnSelector(index);
            dismiss();
        }
    }

    public void updataDialog(String[] items, int selectIndex) {
        this.items = items;
        this.selectIndex = selectIndex;
        if (selectLayout != null) {
            initItems();
        }
    }
}
