/*
 * Turns recharge records into list rows that show a status label, a formatted time and an amount.
 * setData clears and refills the adapter's own list, and addData appends to it; both then notify
 * attached views. getView reuses a recycled row when one is given, and otherwise inflates a new
 * one and stores its three text views in a holder set as the row's tag. The label is chosen from
 * the record's status. The date pattern comes from DaoManager rather than being fixed here.
 */
package tv.buka.app.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.geekbean.android.utils.GB_DateUtils;

import java.util.ArrayList;
import java.util.List;

import tv.buka.app.R;
import tv.buka.app.entity.UserRechargeRecordBean;
import tv.buka.app.manager.DaoManager;

public class RechargeRecordAdapter extends BaseAdapter {

    private Context               mContext;
    /**
     * Mutated in place by setData and addData, so the caller's lists are copied into it and never
     * kept.
     */
    private List<UserRechargeRecordBean> mDataList = new ArrayList<UserRechargeRecordBean>();

    public RechargeRecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<UserRechargeRecordBean> dataSource) {
        // Clearing before adding makes this a full replacement, while addData keeps the existing
        // rows.
        mDataList.clear();
        mDataList.addAll(dataSource);
        notifyDataSetChanged();
    }
    
    /**
     * Adds the new records after the ones already shown and keeps their order, so rows that are
     * already visible keep their positions.
     */
    public void addData(List<UserRechargeRecordBean> dataSource) {
        mDataList.addAll(dataSource);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder recordHolder;
        if (convertView == null) {
            recordHolder = new RecordHolder();
            convertView = View.inflate(mContext, R.layout.adapter_user_recharge_record,
                    null);

            recordHolder.name = (TextView) convertView
                    .findViewById(R.id.name);
            recordHolder.money = (TextView) convertView
                    .findViewById(R.id.money);
            recordHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(recordHolder);
        } else {
            recordHolder = (RecordHolder) convertView.getTag();
        }

        UserRechargeRecordBean bean = mDataList.get(position);

        // Only a status of exactly 1 selects the success text. Any other value, such as 0 or 2,
        // selects the waiting text.
        recordHolder.name.setText(mContext.getString((bean.getStatus().intValue()==1)?R.string.a_user_recharge_record_succcess_text:R.string.a_user_recharge_record_wait_text));
        // Time is multiplied by 1000, which treats it as seconds. The pattern comes from
        // DaoManager at bind time, so a change there shows up the next time a row is bound.
        recordHolder.time.setText(GB_DateUtils.getStringByFormat(DaoManager.getInstance().getDefaultDateFormatString(), bean.getTime().longValue() * 1000));
        // Money is printed via floatValue, so a stored 50 appears in the string as "50.0".
        recordHolder.money.setText(mContext.getString(R.string.a_user_recharge_record_plus_text,bean.getMoney().floatValue() + ""));

        return convertView;
    }

    /**
     * Caches the row's three views so recycled rows are rebound without new lookups.
     */
    private static class RecordHolder {

        TextView name;
        TextView money;
        TextView time;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<UserRechargeRecordBean> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<UserRechargeRecordBean> mDataList) {
        this.mDataList = mDataList;
    }

}
