/*
 * Drives the SDK's views inside a Robolectric Activity. BottomMultiButtonDialog is filled from
 * plain strings, spannables or string resource ids. ContactsDialog lists a group's numbers and
 * hands on the one clicked. SimpleLoadingDialog sizes its window from a margin, and TitleLayout
 * shows and then hides its side views. Before each test, setUp initializes the loan SDK on the
 * application and then builds a fresh Activity, so every view is created after that init.
 */
package com.torrizo.app.loansdklib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.R;
import com.torrizo.app.loansdklib.api.sdkhelp.api.InitializaU51LoanSDK;
import com.torrizo.app.loansdklib.contact.ContactGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkViewsTest {
    private Activity act;

    @Before
    public void setUp() {
        InitializaU51LoanSDK.initLoanSDK(RuntimeEnvironment.getApplication(), null, "com.sydanex");
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Texts in order, 1px dividers between, each click reports its index. */
    private static void assertButtons(BottomMultiButtonDialog d, String... texts) {
        List<Integer> clicks = new ArrayList<>();
        d.setOnMultiButtonClickListener((v, index) -> clicks.add(index));
        LinearLayout box = d.findViewById(R.id.LinearLayout_Multi_Button);
        // Buttons and dividers alternate, so n texts give 2n - 1 children: three texts give 5, one
        // text gives 1.
        assertEquals(2 * texts.length - 1, box.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            // Buttons sit at even indices 0, 2, 4, and the divider in front of button i is at 2i -
            // 1.
            TextView button = (TextView) box.getChildAt(2 * i);
            assertEquals(texts[i], button.getText().toString());
            button.performClick();
            // This relies on exactly one report per click, in order; an extra or missing report
            // shifts every later index.
            assertEquals(Integer.valueOf(i), clicks.get(i));
            if (i > 0) {
                View divider = box.getChildAt(2 * i - 1);
                assertFalse(divider instanceof TextView);
                assertEquals(1, divider.getLayoutParams().height);
            }
        }
    }

    @Test
    public void bottomDialogLaysOutButtonsReportsClicksAndCancels() {
        BottomMultiButtonDialog one = new BottomMultiButtonDialog(act);
        one.setStringData(Arrays.asList("拍照"));
        // With a single text there is no divider, and the i > 0 branch never runs.
        assertButtons(one, "拍照");

        BottomMultiButtonDialog three = new BottomMultiButtonDialog(act);
        three.setStringData(Arrays.asList("拍照", "相册", "文件"));
        assertButtons(three, "拍照", "相册", "文件");
        final boolean[] cancelled = {false};
        three.setOnCancelClickListener(v -> cancelled[0] = true);
        three.findViewById(R.id.TextView_Cancel_Button).performClick();
        assertTrue(cancelled[0]);

        BottomMultiButtonDialog spans = new BottomMultiButtonDialog(act);
        spans.setStringBuilderData(Arrays.asList(new SpannableStringBuilder("甲"), new SpannableStringBuilder("乙"),
                new SpannableStringBuilder("丙")));
        assertButtons(spans, "甲", "乙", "丙");

        BottomMultiButtonDialog ids = new BottomMultiButtonDialog(act);
        ids.setIntegerData(Arrays.asList(R.string.ok, R.string.no_sdcard));
        // Resource ids are resolved to their strings; comparing toString also ignores any spans in
        // the spannable case.
        assertButtons(ids, "确定", "没有SD卡");
        LinearLayout box = ids.findViewById(R.id.LinearLayout_Multi_Button);
        // Child 2 is the second button, and it carries its string resource id as a tag under
        // MULTI_TAG.
        assertEquals(R.string.no_sdcard, box.getChildAt(2).getTag(BottomMultiButtonDialog.MULTI_TAG));
    }

    @Test
    public void contactsDialogListsNumbersAndHandsOnClickedOne() {
        ContactGroup group = new ContactGroup();
        group.setMembers(Arrays.asList("13800000001", "13800000002"));
        ContactsDialog unnamed = new ContactsDialog(act, group);
        // The group has no name yet, so the title falls back to this text; that dialog is never
        // shown.
        assertEquals("请选择号码", ((TextView) unnamed.findViewById(R.id.TextView_Name)).getText().toString());

        group.setName("张三");
        ContactsDialog d = new ContactsDialog(act, group);
        d.show();
        // Runs the main looper's pending work so the shown dialog's ListView has laid out its rows
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", ((TextView) d.findViewById(R.id.TextView_Name)).getText().toString());
        ListView list = d.findViewById(R.id.ListView_Numbers);
        assertEquals(2, list.getChildCount());
        assertEquals("13800000002", ((TextView) list.getChildAt(1)).getText().toString());
        final String[] picked = {null};
        d.getAdapter().setOnDialogListViewClickListener(n -> picked[0] = n);
        // The listener is set on the adapter after show; clicking row 1 must hand it that row's
        // number.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("13800000002", picked[0]);
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-xhdpi")
    public void loadingDialogShowsContentAtMarginWidth() {
        SimpleLoadingDialog d = new SimpleLoadingDialog(act);
        d.setContent("正在处理中...");
        d.setMargin(40);
        d.show();
        assertEquals("正在处理中...", ((TextView) d.findViewById(R.id.TextView_Loading)).getText().toString());
        // w540dp at xhdpi, which is 2 px per dp, makes the screen 1080 px wide; the expected width
        // takes 80 px off that for a margin of 40.
        assertEquals(1080 - 80, d.getWindow().getAttributes().width);
    }

    @Test
    public void titleLayoutSetsAndHidesSides() {
        TitleLayout t = new TitleLayout(act);
        t.setTitle("账单");
        t.setLeftText("返回");
        t.setRightText(R.string.ok);
        t.setLeftImage(R.mipmap.ic_launcher);
        t.setRightImage(R.mipmap.ic_launcher);
        t.setRightImageTwo(act.getDrawable(R.mipmap.ic_launcher));
        assertEquals("账单", ((TextView) t.findViewById(R.id.TextView_Title)).getText().toString());
        assertEquals("返回", t.getLeftText().getText().toString());
        assertEquals("确定", t.getRightText().getText().toString());
        View[] sides = {t.getLeftText(), t.getRightText(), t.getLeftImage(), t.getRightImage(), t.getRightImageTwo()};
        for (View v : sides) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        t.hideLeftWithRight();
        for (View v : sides) {
            // GONE rather than INVISIBLE is required for all five side views, while the title
            // stays visible.
            assertEquals(View.GONE, v.getVisibility());
        }
        assertEquals(View.VISIBLE, t.findViewById(R.id.TextView_Title).getVisibility());
    }
}
