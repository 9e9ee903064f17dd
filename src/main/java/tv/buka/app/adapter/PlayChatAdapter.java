/*
 * List adapter for room chat. setData swaps in a message list and a sid-to-name map. getView looks
 * up each message's sender sid in that map and shows the mapped name, falling back to the raw sid
 * when there is no entry. The message is the second line of a subtitle-style row built by
 * ItemHolder.
 */
package tv.buka.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.buka.app.entity.ItemBean;
import tv.buka.app.options.AdapterStyle;
import tv.buka.app.weiget.ItemHolder;
import tv.buka.sdk.entity.Chat;

/**
 * 房间聊天列表：发送者名称（无则显示sid）和消息
 */
public class PlayChatAdapter extends BaseAdapter {

	private Context mContext;
	private List<Chat> mDataList = new ArrayList<Chat>();
	private Map<String, String> mNameMap = new HashMap<String, String>();

	public PlayChatAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list and map objects themselves, so later changes to them show whenever
	 * the list next redraws.
	 */
	public void setData(List<Chat> dataList, Map<String, String> nameMap) {
		mDataList = dataList;
		mNameMap = nameMap;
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
		Chat chat = mDataList.get(position);
		String name = mNameMap.get(chat.getSenderSid());
		ItemBean item = new ItemBean(name == null ? chat.getSenderSid() : name, chat.getMessage());
		return ItemHolder.getInstance().getView(convertView, item, mContext, AdapterStyle.ADAPTER_STYLE_SUBTITLE);
	}
}
