/*
 * List adapter for room users: each row passes the user's name and sid to ItemHolder as a
 * subtitle-style row. setData keeps the caller's list reference, so the adapter reads whatever
 * that list holds when it redraws.
 */
package tv.buka.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.buka.app.entity.ItemBean;
import tv.buka.app.options.AdapterStyle;
import tv.buka.app.weiget.ItemHolder;
import tv.buka.sdk.entity.User;

/**
 * 房间用户列表
 */
public class PlayUserAdapter extends BaseAdapter {

	private Context mContext;
	private List<User> mDataList = new ArrayList<User>();

	public PlayUserAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<User> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = mDataList.get(position);
		// Name first and sid second, the same order the chat rows use for sender and message.
		ItemBean item = new ItemBean(user.getUserName(), user.getUserSid());
		return ItemHolder.getInstance().getView(convertView, item, mContext, AdapterStyle.ADAPTER_STYLE_SUBTITLE);
	}
}
