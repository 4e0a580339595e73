/*
 * Inflates a title bar into this RelativeLayout and exposes a centered title, left and right text
 * views, and three image slots. The slots are a left image and two right images, each with setters
 * and getters. Every constructor calls init, which inflates the layout with this view as its
 * parent and looks up each child by a resource id resolved by name. The setters for the side views
 * make the view visible before setting content, and hideLeftWithRight hides all of them again.
 */
package com.torrizo.app.loansdklib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrizo.app.loansdklib.util.ResourceUtils;

/**
 * 标题头布局
 */
public class TitleLayout extends RelativeLayout {

    private TextView mTextTitle;
    private TextView mTextLeftText;
    private TextView mTextRightText;
    private ImageView mImageLeft;
    private ImageView mImageRight;
    private ImageView mImageRightTwo;
    /**
     * These are the child view ids, resolved by name at class load, so click handlers can compare
     * view.getId() against them.
     */
    public static final int LEFT_IMAGE = ResourceUtils.getResourceId("id", "ImageView_Left");
    public static final int RIGHT_IMAGE = ResourceUtils.getResourceId("id", "ImageView_Right");
    public static final int RIGHT_IMAGE_TWO = ResourceUtils.getResourceId("id", "ImageView_Right_Two");

    public static final int LEFT_TEXT = ResourceUtils.getResourceId("id", "TextView_Left_Text");
    public static final int RIGHT_TEXT = ResourceUtils.getResourceId("id", "TextView_Right_Text");


    /**
     * The inner title container, exposed so callers can change it, for example its background.
     */
    private View mTitleLayoutView;


    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor ends in init, so the children exist as soon as construction returns.
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing this view as the parent attaches the inflated content as children of this
        // RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("layout", "title_layout"), this);

        mTextTitle = (TextView) rootView.findViewById(ResourceUtils.getResourceId("id", "TextView_Title"));
        /**标题左右的图片和文字**/
        mTextLeftText = (TextView) rootView.findViewById(LEFT_TEXT);
        mTextRightText = (TextView) rootView.findViewById(RIGHT_TEXT);
        mImageLeft = (ImageView) rootView.findViewById(LEFT_IMAGE);
        mImageRight = (ImageView) rootView.findViewById(RIGHT_IMAGE);
        mImageRightTwo = (ImageView) rootView.findViewById(RIGHT_IMAGE_TWO);

        /**标题布局**/
        mTitleLayoutView = rootView.findViewById(ResourceUtils.getResourceId("id", "RelativeLayout_Title"));


    }


    /**
     * 标题布局
     */
    public View getTitleLayout() {
        return mTitleLayoutView;
    }

    /**
     * The size is taken in sp.
     */
    public void setTitleTextSize(int t) {
        mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, t);
    }

    /**
     * The second argument goes straight to setTextColor, which treats it as an ARGB color value.
     */
    public void setTitle(int stringId, int colorId) {
        mTextTitle.setText(stringId);
        mTextTitle.setTextColor(colorId);
    }

    public void setTitle(int stringId) {
        mTextTitle.setText(stringId);
    }


    public void setTitleClickListener(OnClickListener listener) {
        // This is the only setter that checks for a missing view. The others assume the layout
        // defines every id.
        if (mTextTitle != null) {
            mTextTitle.setOnClickListener(listener);
        }
    }

    public void setTitle(String string, int colorId) {
        mTextTitle.setText(string);
        mTextTitle.setTextColor(colorId);
    }

    public void setTitle(String string) {
        mTextTitle.setText(string);
    }

    /**
     * The getters leave visibility alone, so a view fetched here may still be hidden.
     */
    public TextView getLeftText() {
        return mTextLeftText;
    }

    /**
     * Setting side text or an image always makes that view visible, which undoes an earlier
     * hideLeftWithRight for that view only.
     */
    public void setLeftText(int stringId) {
        mTextLeftText.setVisibility(View.VISIBLE);
        mTextLeftText.setText(stringId);
    }

    public void setLeftText(String string) {
        mTextLeftText.setVisibility(View.VISIBLE);
        mTextLeftText.setText(string);
    }

    public TextView getRightText() {
        return mTextRightText;
    }

    public void setRightText(int stringId) {
        mTextRightText.setVisibility(View.VISIBLE);
        mTextRightText.setText(stringId);
    }

    public void setRightText(String string) {
        mTextRightText.setVisibility(View.VISIBLE);
        mTextRightText.setText(string);
    }

    public ImageView getLeftImage() {
        return mImageLeft;
    }

    public void setLeftImage(int id) {
        mImageLeft.setVisibility(View.VISIBLE);
        mImageLeft.setImageResource(id);
    }

    public void setLeftImage(Drawable d) {
        mImageLeft.setVisibility(View.VISIBLE);
        mImageLeft.setImageDrawable(d);
    }


    public ImageView getRightImage() {
        return mImageRight;
    }


    public ImageView getRightImageTwo() {
        return mImageRightTwo;
    }


    public void setRightImage(int id) {
        mImageRight.setVisibility(View.VISIBLE);
        mImageRight.setImageResource(id);
    }

    public void setRightImage(Drawable d) {
        mImageRight.setVisibility(View.VISIBLE);
        mImageRight.setImageDrawable(d);
    }

    public void setRightImageTwo(int id) {
        mImageRightTwo.setVisibility(View.VISIBLE);
        mImageRightTwo.setImageResource(id);
    }

    public void setRightImageTwo(Drawable d) {
        mImageRightTwo.setVisibility(View.VISIBLE);
        mImageRightTwo.setImageDrawable(d);
    }





    /**
     * The title is left untouched. The five side views are set to GONE, so they take no space in
     * the layout.
     */
    public void hideLeftWithRight() {
        mTextLeftText.setVisibility(View.GONE);
        mTextRightText.setVisibility(View.GONE);
        mImageLeft.setVisibility(View.GONE);
        mImageRight.setVisibility(View.GONE);
        mImageRightTwo.setVisibility(View.GONE);
    }
}
