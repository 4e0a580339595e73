/*
 * Shows a bottom-anchored, full-width dialog that stacks one tappable TextView per item from a
 * list of strings, spannables or string resource ids. Each button carries its position as its tag.
 * The constructor inflates the layout and sets the window up. initialView then finds the
 * container, title and cancel views and resolves the default content and divider colors. A
 * set*Data call appends buttons and one-pixel dividers to the container, and colors are read at
 * that moment, so color setters must come first to take effect. Button clicks go to onClick, which
 * reads the tag and reports the index to OnMultiButtonClickListener, while the cancel view takes
 * its own listener.
 */
package com.torrizo.app.loansdklib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torrizo.app.loansdklib.util.CommonMethod;
import com.torrizo.app.loansdklib.util.Logger;
import com.torrizo.app.loansdklib.util.ResourceUtils;

import java.util.List;

/**
 * 底部windows弹出式多项选择按钮dialog
 *
 */
public class BottomMultiButtonDialog extends Dialog implements View.OnClickListener {
    /**
     * Resolved by name at class load. setIntegerData uses it as a second tag key to store each
     * button's string resource id next to its index tag.
     */
    public static final int MULTI_TAG = ResourceUtils.getResourceId("id", "LinearLayout_Multi_Button");
    public static final String TAG = "BottomMultiButtonDialog";
    /**
     * Used both to create button and divider views and to resolve color ids.
     */
    private Context context;

    private LinearLayout mLinearMultiButton;
    private TextView mTextTitle;
    private TextView mTextCancelButton;

    /**
     * Each data setter stores the list it was given and builds buttons from it immediately.
     */
    private List<String> mStrList;
    private List<SpannableStringBuilder> mSSBList;
    private List<Integer> mIntList;

    /**
     * Colors are read when buttons are built, so setContentColor and the divider color only affect
     * buttons added after the call.
     */
    private int mContentColor;
    /**
     * The cancel button's text color, also used as the color of the 1px dividers between buttons.
     */
    private int mCancelColor;

    public interface OnMultiButtonClickListener {
        void onMultiClick(View view, int index);
    }

    /**
     * Because this extends View.OnClickListener, setOnCancelClickListener can hand it straight to
     * the cancel view.
     */
    public interface OnCancelClickListener extends View.OnClickListener {
    }

    private OnMultiButtonClickListener mOnMultiButtonClickListener;

    public void setOnMultiButtonClickListener(OnMultiButtonClickListener listener) {
        this.mOnMultiButtonClickListener = listener;
    }

    /**
     * This replaces any click listener already on the cancel view.
     */
    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mTextCancelButton.setOnClickListener(listener);
    }

    public BottomMultiButtonDialog(Context context) {
        super(context, ResourceUtils.getResourceId("style", "Custom_Dialog"));
        setContentView(ResourceUtils.getResourceId("layout", "dialog_multi_button_bottom"));

        // initialView, called below, sets alpha back to 1.0, so the dialog ends up fully opaque.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        // Touching outside does not cancel, but setCancelable is left at its default, so the back
        // key still can.
        setCanceledOnTouchOutside(false);

        this.context = context;

        // Runs after setContentView, because findViewById inside it needs the inflated layout.
        initialView();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initialView() {
        Window dialogWindow = getWindow();
        // Pins the window to the bottom edge, at full screen width, with its height wrapped to the
        // buttons.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        mLinearMultiButton = (LinearLayout) findViewById(ResourceUtils.getResourceId("id", "LinearLayout_Multi_Button"));

        mTextCancelButton = (TextView) findViewById(ResourceUtils.getResourceId("id", "TextView_Cancel_Button"));

        mTextTitle = (TextView) findViewById(ResourceUtils.getResourceId("id", "TextView_Title"));

        // Default colors are resolved once here and stay in use until setContentColor or
        // setCancelColor replaces them.
        mContentColor = context.getResources().getColor(ResourceUtils.getResourceId("color", "gray_1"));

        mCancelColor = context.getResources().getColor(ResourceUtils.getResourceId("color", "gray_4"));

    }

    /**
     * The title view is made visible only by these setters, so without a call it keeps the
     * visibility set in the layout.
     */
    public void setTitle(String title) {
        mTextTitle.setVisibility(View.VISIBLE);
        mTextTitle.setText(title);
    }

    /**
     * Overrides Dialog.setTitle so the string id lands in the custom title view rather than the
     * window title.
     */
    @Override
    public void setTitle(int titleId) {
        mTextTitle.setVisibility(View.VISIBLE);
        mTextTitle.setText(titleId);
    }

    /**
     * 使用SpannableStringBuilder设置按钮文字
     */
    public void setStringBuilderData(List<SpannableStringBuilder> list) {

        this.mSSBList = list;

        // A null or empty list adds nothing. A call never clears buttons already in the container,
        // so a second call appends below the first set.
        if (this.mSSBList != null && this.mSSBList.size() > 0) {
            int count = this.mSSBList.size();

            // Starting at -1 and incrementing first gives the first button index 0.
            int i = -1;
            for (SpannableStringBuilder s : this.mSSBList) {
                i++;

                LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tv = new TextView(context);

                // The background and margins depend on position. A single button gets the round
                // shape with 1px margins on all sides. With three buttons, i=0 gets the top shape
                // with no bottom margin, i=1 the middle shape with side margins only, and i=2 the
                // bottom shape with no top margin.
                if (count == 1) {
                    lpLL.setMargins(1, 1, 1, 1);

                    tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_round"));
                } else {
                    if (i == 0) {
                        lpLL.setMargins(1, 1, 1, 0);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_top"));
                    } else if (i == (count - 1)) {
                        lpLL.setMargins(1, 0, 1, 1);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_bottom"));
                    } else {
                        lpLL.setMargins(1, 0, 1, 0);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_middle"));
                    }
                }

                tv.setLayoutParams(lpLL);
                // Adds 7dp of vertical padding converted to pixels, and the text is set at 18sp.
                int padding = CommonMethod.dpToPx(context, 7);
                tv.setPadding(0, padding, 0, padding);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTextColor(mContentColor);

                tv.setText(s);
                // onClick reads this Integer tag as the index passed to the listener.
                tv.setTag(Integer.valueOf(i));
                tv.setOnClickListener(BottomMultiButtonDialog.this);

                // If the layout lacks the container, the buttons are built but never shown.
                if (mLinearMultiButton != null) {
                    mLinearMultiButton.addView(tv);

                    // A divider goes after every button but the last. Three buttons produce two
                    // dividers, so the container holds five children and a child position differs
                    // from the tag index.
                    if ((i != (count - 1)) && count != 1) {

                        final View v = new View(context);
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The divider is 1 pixel, not 1dp, tall and uses the cancel color.
                        lp.height = 1;
                        v.setLayoutParams(lp);
                        v.setBackgroundColor(mCancelColor);

                        mLinearMultiButton.addView(v);
                    }
                }

            }

        }
    }

    /**
     * Builds buttons exactly as setStringBuilderData does, but from plain strings.
     */
    public void setStringData(List<String> list) {
        this.mStrList = list;

        if (this.mStrList != null && this.mStrList.size() > 0) {
            int count = this.mStrList.size();

            int i = -1;
            for (String s : this.mStrList) {
                i++;

                LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tv = new TextView(context);

                if (count == 1) {
                    lpLL.setMargins(1, 1, 1, 1);

                    tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_round"));
                } else {
                    if (i == 0) {
                        lpLL.setMargins(1, 1, 1, 0);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_top"));
                    } else if (i == (count - 1)) {
                        lpLL.setMargins(1, 0, 1, 1);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_bottom"));
                    } else {
                        lpLL.setMargins(1, 0, 1, 0);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_middle"));
                    }
                }

                tv.setLayoutParams(lpLL);
                int padding = CommonMethod.dpToPx(context, 7);
                tv.setPadding(0, padding, 0, padding);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTextColor(mContentColor);

                tv.setText(s);
                tv.setTag(Integer.valueOf(i));
                tv.setOnClickListener(BottomMultiButtonDialog.this);

                if (mLinearMultiButton != null) {
                    mLinearMultiButton.addView(tv);

                    if ((i != (count - 1)) && count != 1) {
                        final View v = new View(context);
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.height = 1;
                        v.setLayoutParams(lp);
                        v.setBackgroundColor(mCancelColor);

                        mLinearMultiButton.addView(v);
                    }
                }

            }

        }
    }

    /**
     * Each element is a string resource id for setText(int). An id that does not resolve throws
     * Resources.NotFoundException, and a null element throws NullPointerException when unboxed in
     * the loop.
     */
    public void setIntegerData(List<Integer> list) {
        this.mIntList = list;

        if (this.mIntList != null && this.mIntList.size() > 0) {
            int count = this.mIntList.size();

            int i = -1;
            for (int resId : this.mIntList) {
                i++;

                LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tv = new TextView(context);

                if (count == 1) {
                    lpLL.setMargins(1, 1, 1, 1);

                    tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_round"));
                } else {
                    if (i == 0) {
                        lpLL.setMargins(1, 1, 1, 0);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_top"));
                    } else if (i == (count - 1)) {
                        lpLL.setMargins(1, 0, 1, 1);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_bottom"));
                    } else {
                        lpLL.setMargins(1, 0, 1, 0);
                        tv.setBackgroundResource(ResourceUtils.getResourceId("drawable", "btn_white_multi_button_middle"));
                    }
                }

                tv.setLayoutParams(lpLL);
                int padding = CommonMethod.dpToPx(context, 7);
                tv.setPadding(0, padding, 0, padding);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTextColor(mContentColor);
                tv.setText(resId);
                tv.setTag(Integer.valueOf(i));
                // The resource id is stored under MULTI_TAG, so a listener can read it with
                // view.getTag(MULTI_TAG), while the plain tag still holds the index.
                tv.setTag(MULTI_TAG, Integer.valueOf(resId));
                tv.setOnClickListener(BottomMultiButtonDialog.this);

                if (mLinearMultiButton != null) {
                    mLinearMultiButton.addView(tv);

                    if ((i != (count - 1)) && count != 1) {
                        final View v = new View(context);
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.height = 1;
                        v.setLayoutParams(lp);
                        v.setBackgroundColor(mCancelColor);

                        mLinearMultiButton.addView(v);
                    }
                }

            }

        }
    }

    /**
     * 设置内容颜色 接受R.color.你的背景色 默认灰色
     */
    public void setContentColor(int colorId) {
        // Takes a color resource id and resolves it now. Buttons already added keep their old
        // color.
        mContentColor = context.getResources().getColor(colorId);
    }

    /**
     * 接受R.color.你的背景色 默认灰色
     */
    public void setCancelColor(int colorId) {
        // The cancel text changes at once. Dividers pick up the new color only for buttons added
        // afterward.
        mCancelColor = context.getResources().getColor(colorId);
        mTextCancelButton.setTextColor(mCancelColor);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the GrowingIO agent before the dialog's own handling.
        VdsAgent.onClick(this, v);
        // With no listener set, button clicks do nothing, and the dialog does not dismiss itself
        // either way.
        if (mOnMultiButtonClickListener != null) {
            int index = 0;

            Object tagObj = v.getTag();
            // Every button built here has an index tag, so the 0 fallback applies only to a view
            // without one.
            if (tagObj != null) {
                index = (Integer) tagObj;
            }

            mOnMultiButtonClickListener.onMultiClick(v, index);

            Logger.logDebug(TAG, "onMultiClick index " + index);

        }
    }

}
