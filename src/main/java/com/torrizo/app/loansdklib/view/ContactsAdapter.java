/*
 * Supplies one row per phone-number string to a ListView and also acts as that list's item-click
 * listener. getView stores each row's number on the row view under TAG_KEY. onItemClick reads the
 * number back from the clicked view and passes it to the OnDialogListViewClickListener if one is
 * set.
 */
package com.torrizo.app.loansdklib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torrizo.app.loansdklib.util.ResourceUtils;

import java.util.List;

/**
 * 联系人通讯录号码 Adapter
 *
 */
public class ContactsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Resolved by name at class load and used as the key for the number stored on each row view.
     */
    public static final int TAG_KEY = ResourceUtils.getResourceId("id", "TextView_Number");

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mNumbers;

    private OnDialogListViewClickListener mListener;

    public interface OnDialogListViewClickListener {
        public void onDialogListViewClick(String number);
    }

    public void setOnDialogListViewClickListener(OnDialogListViewClickListener listener) {
        this.mListener = listener;
    }

    public ContactsAdapter(Context context, List<String> numbers) {
        mContext = context;
        mNumbers = numbers;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return mNumbers == null ? 0 : mNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return mNumbers == null ? null : mNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated and given a holder only when no recycled view is supplied.
        // Recycled rows reuse the holder stored in their plain tag.
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(ResourceUtils.getResourceId("layout", "number_item"), null);

            holder.number = (TextView) view.findViewById(ResourceUtils.getResourceId("id", "TextView_Number"));
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        String number = mNumbers.get(position);
        // Stored again on every bind, because a recycled row would otherwise still carry the
        // number from its previous position.
        view.setTag(TAG_KEY, number);
        holder.number.setText(number);

        return view;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // 点击号码记录事件
        String number = (String) view.getTag(TAG_KEY);
        if(mListener != null){
            mListener.onDialogListViewClick(number);
        }

    }

    class ViewHolder {
        TextView number;
    }
}
