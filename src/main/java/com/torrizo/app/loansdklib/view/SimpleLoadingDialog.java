/*
 * Shows a loading dialog that the user cannot dismiss and whose text and width can be set. The
 * constructor inflates the layout and finds the content text view, so setContent can be called
 * straight away. setMargin centers the window and narrows it.
 */
package com.torrizo.app.loansdklib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrizo.app.loansdklib.util.ResourceUtils;

/**
 *简单Loading dialog
 *
 */
public class SimpleLoadingDialog extends Dialog {

    private Context mContext;

    private TextView mTvContent;

    public SimpleLoadingDialog(Context context) {
        super(context, ResourceUtils.getResourceId("style", "Custom_Dialog"));
        mContext = context;
        setContentView(ResourceUtils.getResourceId("layout", "dailog_simple_loading"));

        // Neither an outside tap nor the back key closes this dialog, so code must call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mTvContent = (TextView) this.findViewById(ResourceUtils.getResourceId("id", "TextView_Loading"));
    }

    /**
     * The argument is the total horizontal margin in dp, taken off the screen width as a whole.
     * For example, on a 720px-wide screen with density 2, a value of 40 becomes 80px and sets the
     * width to 640px, leaving 40px on each side once centered.
     */
    public void setMargin(int margins) {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // convert margin to px
        margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margins, d);
        // set dialog width
        lp.width = d.widthPixels - margins;

        dialogWindow.setAttributes(lp);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setContent(int strId) {
        mTvContent.setText(strId);
    }
}
