/*
 * Feeds a RecyclerView with one row per group member, showing the display name and profile image
 * looked up from CacheManager's stores by the member's JID. Each row's overflow button opens a
 * popup menu, and its item clicks go to a MemberActionListener set through setListener, along with
 * that row's member. The listener is read when an item is clicked, not when the row is bound, so
 * it may be set or replaced after the adapter is attached.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.views.CircularImageView;
import com.weldania.data.CacheManager;
import com.weldania.model.GroupUser;
import com.weldania.model.Vcard;

import java.util.List;

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.GroupInfoViewHolder> {
  private LayoutInflater inflater;
  private Context context;
  private MemberActionListener listener;
  private List<GroupUser> members;

  public GroupInfoAdapter(Context context, List<GroupUser> members) {
    this.context = context;
    // The list is kept by reference, so getItemCount and binding see later changes to it; the
    // RecyclerView still has to be notified of those changes.
    this.members = members;
    inflater = LayoutInflater.from(context);
  }

  @Override public GroupInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new GroupInfoViewHolder(
        inflater.inflate(R.layout.recyclerview_group_member, parent, false));
  }

  @Override public void onBindViewHolder(GroupInfoViewHolder holder, int position) {
    // Each row shows the member's name and avatar from the store.
    String userJid = members.get(position).getUserJid();
    // A missing vcard leaves the image source null, and that null is still passed to
    // loadProfileImage rather than the call being skipped.
    Vcard vcard = CacheManager.dbStore.getVcard(userJid);
    holder.memberNameTV.setText(CacheManager.contactStore.getDisplayName(userJid));
    ImageLoader.loadProfileImage(context,
        vcard != null ? vcard.getImage() : null,
        holder.memberProfileImg);

    // The member is looked up by getAdapterPosition when the button is tapped, not by the bound
    // position, so the popup refers to the row's current place in the list.
    holder.optionMenu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(v.getContext(), R.style.ChatPopupTheme);
        final PopupMenu popupMenu = new PopupMenu(wrapper, v);
        popupMenu.getMenuInflater()
            .inflate(R.menu.group_member_menu, popupMenu.getMenu());
        // A fresh popup and click listener are created on every tap, each holding the row's
        // member.
        popupMenu.setOnMenuItemClickListener(new OptionMenuClickListener(members.get(holder.getAdapterPosition())));
        popupMenu.show();
      }
    });
  }

  // One row per member.
  @Override public int getItemCount() {
    return members.size();
  }

  static final class GroupInfoViewHolder extends RecyclerView.ViewHolder {
    CircularImageView memberProfileImg;
    TextView memberNameTV;
    TextView memberRoleTV;
    ImageButton optionMenu;

    public GroupInfoViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  private class OptionMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    private final GroupUser member;

    OptionMenuClickListener(GroupUser member) {
      this.member = member;
    }

    /**
     * Block returns true. Remove calls the listener and then falls through to return false, as
     * does any other item or a missing listener.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
      if (listener != null) {
        switch (item.getItemId()) {
          case R.id.action_block_user:
            listener.onBlockUser(member);
            return true;

          case R.id.action_remove_user:
            listener.onRemoveUser(member);
            break;
        }
      }
      return false;
    }
  }

  public void setListener(MemberActionListener listener) {
    this.listener = listener;
  }

  public interface MemberActionListener {
    void onRemoveUser(GroupUser member);

    void onBlockUser(GroupUser member);
  }
}
