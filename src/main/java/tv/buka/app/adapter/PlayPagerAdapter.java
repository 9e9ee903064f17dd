/*
 * ViewPager adapter for a live room, with two pages built once in the constructor: a chat page at
 * index 0 and a user list page at index 1. setUserData fills a user-id-to-name map from
 * UserManager and refreshes both lists. setChatData passes the chat messages, together with that
 * map, to the chat adapter and scrolls to the newest one. The send button is handled here and
 * sends the typed text through ChatManager, while the user and chat buttons report to the listener
 * given to the constructor.
 */
package tv.buka.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.buka.app.R;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.manager.ChatManager;
import tv.buka.sdk.manager.UserManager;

/**
 * Description: 直播间课程 聊天/用户
 */


public class PlayPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Pages in page order. instantiateItem and destroyItem index into this list, so its order sets
     * the page order.
     */
    private List<RelativeLayout> mListLayouts = new ArrayList<RelativeLayout>();

    private View user_btn;

    private PlayUserAdapter user_adapter;

    private PlayChatAdapter chat_adapter;

    /**
     * Maps user id to name. This class only adds or overwrites entries and never clears them.
     */
    private Map<String, String> mNameMap = new HashMap<>();

    private ListView user_listview;

    private ListView chat_listview;

    private EditText chat_content;

    public PlayPagerAdapter(View.OnClickListener listener, Context context) {

        //1.初始化layout
        RelativeLayout chat_layout = (RelativeLayout) View.inflate(context, R.layout.layout_room_play_chat, null);
        RelativeLayout user_layout = (RelativeLayout) View.inflate(context, R.layout.layout_room_play_user, null);

        //2.初始化view
        user_btn = chat_layout.findViewById(R.id.user_btn);
        chat_listview = (ListView) chat_layout.findViewById(R.id.chat_listview);

        chat_adapter = new PlayChatAdapter(context);
        chat_listview.setAdapter(chat_adapter);

        //3.输入框
        chat_content = (EditText) chat_layout.findViewById(R.id.content);

        user_listview = (ListView) user_layout.findViewById(R.id.user_listview);

        user_adapter = new PlayUserAdapter(context);
        user_listview.setAdapter(user_adapter);

        //4.event
        chat_layout.findViewById(R.id.send).setOnClickListener(this);
        // The page buttons go to the caller's listener, while send stays with this adapter's
        // onClick.
        user_btn.setOnClickListener(listener);
        user_layout.findViewById(R.id.chat_btn).setOnClickListener(listener);

        //5.添加layout
        mListLayouts.add(chat_layout);
        mListLayouts.add(user_layout);
    }


    public void setUserData(List<User> dataList) {
        //放入全部用户名
        List<User> userList = UserManager.getInstance().getUserList();
        // Names come from UserManager's full user list, not from dataList. Users with blank names
        // are skipped, and a repeated id keeps the latest name.
        if (GB_ToolUtils.isNotBlank(userList)) {
            for (User user : userList) {
                if (GB_StringUtils.isNotBlank(user.getUserName())) {
                    mNameMap.put(user.getUserSid(), user.getUserName());
                }
            }
        }
        user_adapter.setData(dataList);
        user_adapter.notifyDataSetChanged();
        // The chat list is redrawn too, since setChatData hands it mNameMap.
        chat_adapter.notifyDataSetChanged();
    }

    public void setChatData(List<Chat> dataList) {
        chat_adapter.setData(dataList, mNameMap);
        chat_adapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is shown.
        chat_listview.setSelection(chat_adapter.getCount() - 1);
    }


    public void resignFirstResponder(Activity ac) {
        GB_ToolUtils.resignFirstResponder(ac, chat_content);
    }

    /**
     * @大小发生改变
     */
    public void resize(int w, int h, int ow, int oh, int org_w, int org_h) {

        // Only the old and new heights are read. With oh 800 and h 500 the user button is hidden,
        // and it shows again once h is at least oh.
        user_btn.setVisibility(oh > h ? View.GONE : View.VISIBLE);
    }

    /**
     * The page is removed from the pager but kept in mListLayouts, so instantiateItem can add the
     * same view back later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mListLayouts.get(position));

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return mListLayouts.size();
    }

    /**
     * Returns the page view itself as the key, which is why isViewFromObject can compare by
     * identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mListLayouts.get(position), 0);
        return mListLayouts.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * No pager state is saved, and restoreState ignores what it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            // Only empty text is skipped. The text is sent as typed, then the field is cleared.
            if (chat_content.getText().toString().length() != 0) {
                ChatManager.getInstance().sendChatMsg(chat_content.getText().toString());
                chat_content.setText(null);
            }
        }
    }

}
