/*
 * List adapter for the main room screen that flattens up to four room lists into one mixed list,
 * with each non-empty list preceded by a HeaderBean. The order is bound rooms, live rooms, user
 * rooms, then all rooms, and the live and user headers also show their section size.
 * getItemViewType picks the row kind from the class of each element, and getView and isEnabled
 * branch on it. Headers therefore draw through HeaderHolder and cannot be clicked, while room rows
 * draw through ItemHolder.
 */
package tv.buka.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.geekbean.android.utils.GB_DateUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.util.ArrayList;
import java.util.List;

import tv.buka.app.R;
import tv.buka.app.entity.HeaderBean;
import tv.buka.app.entity.ItemBean;
import tv.buka.app.entity.RoomBean;
import tv.buka.app.entity.RoomLiveBean;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.options.AdapterStyle;
import tv.buka.app.weiget.HeaderHolder;
import tv.buka.app.weiget.ItemHolder;

public class MainRoomAdapter extends BaseAdapter {

    /**
     * Row type ids. BaseAdapter needs them to run from 0 to getViewTypeCount() - 1, which is 0 to
     * 2 here.
     */
    public final int ITEM_HEADER = 0;

    public final int ITEM_LIVE = 1;

    public final int ITEM_ROOM = 2;

    /**
     * Holds HeaderBean, RoomLiveBean and RoomBean objects in display order.
     */
    private List<Object> mDataList = new ArrayList<>();

    private Context mContext;

    public MainRoomAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据
     *
     * @param roomLiveDataSource 当前播出
     * @param roomAllDataSource  全部
     */
    public void setData(List<RoomLiveBean> roomLiveDataSource, List<RoomLiveBean> roomUserDataSource, List<RoomBean> roomBindDataSource, List<RoomBean> roomAllDataSource) {


        // Clearing first makes each call a full replace, and a null or empty list adds neither its
        // header nor its rows. Example: 2 bound, no live, 1 user and 0 all gives header, bound,
        // bound, header, user, so getCount is 5.
        mDataList.clear();

        if (GB_ToolUtils.isNotBlank(roomBindDataSource)) {
            mDataList.add(new HeaderBean(mContext.getString(R.string.a_main_header_bind)));
            mDataList.addAll(roomBindDataSource);
        }


        if (GB_ToolUtils.isNotBlank(roomLiveDataSource)) {
            // The second header string is the status text formatted with the section size, for
            // example 3 for three live rooms.
            mDataList.add(new HeaderBean(mContext.getString(R.string.a_main_header_live), mContext.getString(R.string.a_main_header_status, roomLiveDataSource.size())));
            mDataList.addAll(roomLiveDataSource);
        }


        if (GB_ToolUtils.isNotBlank(roomUserDataSource)) {
            mDataList.add(new HeaderBean(mContext.getString(R.string.a_main_header_user), mContext.getString(R.string.a_main_header_status, roomUserDataSource.size())));
            mDataList.addAll(roomUserDataSource);
        }


        if (GB_ToolUtils.isNotBlank(roomAllDataSource)) {
            mDataList.add(new HeaderBean(mContext.getString(R.string.a_main_header_create)));
            mDataList.addAll(roomAllDataSource);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == ITEM_HEADER) {
            HeaderBean data = (HeaderBean) mDataList.get(position);
            view = HeaderHolder.getInstance().getView(convertView, data, mContext);
        } else if (getItemViewType(position) == ITEM_LIVE) {
            RoomLiveBean data = (RoomLiveBean) mDataList.get(position);
            // Live and user rows both hold RoomLiveBean, so both show the room title with its
            // status as the subtitle.
            ItemBean item = new ItemBean(data.getRoomTitle(), data.getRoomStatus(), true);
            view = ItemHolder.getInstance().getView(convertView, item, mContext, AdapterStyle.ADAPTER_STYLE_SUBTITLE);
        } else {
            // Anything that is not a header or a RoomLiveBean is cast to RoomBean here.
            RoomBean data = (RoomBean) mDataList.get(position);
            // The subtitle is run_status if present. Otherwise create_time is read as seconds and
            // multiplied by 1000 into milliseconds, so 60 becomes 60000, and the result is
            // formatted with the default date format.
            ItemBean item = new ItemBean(data.getName(),
                    GB_StringUtils.isBlank(data.getRun_status()) ?
                            GB_DateUtils.getStringByFormat(DaoManager.getInstance()
                                    .getDefaultDateFormatString(), data.getCreate_time().longValue() * 1000) : data.getRun_status(), true);
            view = ItemHolder.getInstance().getView(convertView, item, mContext, AdapterStyle.ADAPTER_STYLE_SUBTITLE);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's class, so it stays correct however the sections are
        // ordered.
        Object data = mDataList.get(position);
        if (data instanceof HeaderBean) {
            return ITEM_HEADER;
        } else if (data instanceof RoomLiveBean) {
            return ITEM_LIVE;
        } else {
            return ITEM_ROOM;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Only room rows react to clicks, and header rows are disabled.
        if (getItemViewType(position) == ITEM_ROOM || getItemViewType(position) == ITEM_LIVE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Returns the adapter's own list object, so a caller can index it with the same positions as
     * the rows.
     */
    public List<Object> getmDataList() {
        return mDataList;
    }

    /**
     * Replaces the backing list reference. The next setData clears and refills whatever list was
     * set here.
     */
    public void setmDataList(List<Object> mDataList) {
        this.mDataList = mDataList;
    }
}
