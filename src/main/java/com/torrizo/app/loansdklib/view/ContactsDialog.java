/*
 * Shows a contact's name and lists the contact's numbers in a dialog, backed by a ContactsAdapter.
 * The constructor inflates the layout, finds the views, then binds the name and the adapter, in
 * that order. Callers reach the adapter through getAdapter to attach a number-click listener.
 */
package com.torrizo.app.loansdklib.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.torrizo.app.loansdklib.contact.ContactGroup;
import com.torrizo.app.loansdklib.util.ResourceUtils;

/**
 * 联系人通讯录号码 Dialog
 *
 */
public class ContactsDialog extends Dialog {

    private Context mContext;
    private ContactGroup mContacts;

    private TextView mName;
    private ListView mNumbers;

    private ContactsAdapter mAdapter;

    public ContactsDialog(Context context, ContactGroup contacts) {
        super(context, ResourceUtils.getResourceId("style", "Custom_Dialog"));

        setContentView(ResourceUtils.getResourceId("layout", "contacts_dialog"));
        mContext = context;
        mContacts = contacts;
        findView();
        initView();
    }

    /**
     * Returns null when the dialog was built with null contacts, because initView then creates no
     * adapter.
     */
    public ContactsAdapter getAdapter(){
        return mAdapter;
    }

    private void findView(){
        mName = (TextView) findViewById(ResourceUtils.getResourceId("id", "TextView_Name"));
        mNumbers = (ListView) findViewById(ResourceUtils.getResourceId("id", "ListView_Numbers"));
    }

    private void initView(){
        // With null contacts, the name view and list keep their layout defaults and no click
        // handling is attached.
        if (mContacts != null) {
            String name = mContacts.getName();
            // An empty or null name is replaced by the prompt text 请选择号码.
            name = TextUtils.isEmpty(name) ? "请选择号码" : name;
            mName.setText(name);

            mAdapter = new ContactsAdapter(mContext, mContacts.getMembers());
            mNumbers.setAdapter(mAdapter);
            // The adapter doubles as the item-click listener, and it reads each clicked number
            // from the row view.
            mNumbers.setOnItemClickListener(mAdapter);
        }
    }
}
