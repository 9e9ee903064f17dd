/*
 * Turns a list of pay records into rows for an Android list view, each row showing a start date
 * and a cost. setData replaces the adapter's own list and then tells attached views to redraw.
 * getView reuses a recycled row when the framework offers one, and inflates a new row only when it
 * does not. The row's two text views sit in a holder stored as the row's tag, so rebinding a
 * recycled row skips the lookups. getCount reports the size of the same list that getView indexes
 * into.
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
import tv.buka.app.entity.UserPayRecordBean;

public class PayRecordAdapter extends BaseAdapter {

    private Context               mContext;
    /**
     * Created once and refilled in place, so setData copies the caller's elements in rather than
     * keeping the caller's list object.
     */
    private List<UserPayRecordBean> mDataList = new ArrayList<UserPayRecordBean>();

    public PayRecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<UserPayRecordBean> dataSource) {
        // Clearing first makes setData a full replacement, and an empty source leaves zero rows.
        mDataList.clear();
        mDataList.addAll(dataSource);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder recordHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once.
        if (convertView == null) {
            recordHolder = new RecordHolder();
            convertView = View.inflate(mContext, R.layout.adapter_user_pay_record,
                    null);

            recordHolder.money = (TextView) convertView
                    .findViewById(R.id.money);
            recordHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(recordHolder);
        } else {
            recordHolder = (RecordHolder) convertView.getTag();
        }

        UserPayRecordBean bean = mDataList.get(position);

        // Begin is multiplied by 1000, which treats it as seconds for the formatter's millisecond
        // input. For example, 1500000000 becomes 1500000000000 before it is printed with the
        // yyyy-MM-dd pattern.
        recordHolder.time.setText(GB_DateUtils.getStringByFormat("yyyy-MM-dd", bean.getBegin().longValue() * 1000));
        // The cost goes through floatValue and string concatenation, so a stored 12 reaches the
        // format string as "12.0".
        recordHolder.money.setText(mContext.getString(R.string.a_user_pay_record_cost_text,bean.getCost_money().floatValue() + ""));

        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    private static class RecordHolder {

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

    public List<UserPayRecordBean> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<UserPayRecordBean> mDataList) {
        this.mDataList = mDataList;
    }

}
