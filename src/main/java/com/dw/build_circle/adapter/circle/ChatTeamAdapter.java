/*
 * Lists Team objects, each row showing the team icon as a circle, the team name and a member
 * count. EasyRecyclerAdapter asks OnCreateViewHolder for a row; each ViewHolder inflates
 * item_chat_team, connects its fields through ButterKnife, and setData fills them for one team.
 */
package com.dw.build_circle.adapter.circle;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;
import com.loper7.base.utils.img.ImageLoad;
import com.netease.nimlib.sdk.team.model.Team;

public class ChatTeamAdapter extends EasyRecyclerAdapter<Team> {

    public ChatTeamAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<Team> {

        /**
         * The fields are package-private so that ButterKnife's binding class can assign them
         * directly.
         */
        @BindView(R.id.ivPortrait)
        ImageView ivPortrait;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tv_tag)
        TextView tvTag;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_chat_team);
            // Binding in the constructor means each holder looks up its views only once.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(Team data) {
            super.setData(data);
            ImageLoad.loadCircle(getContext(), ivPortrait, data.getIcon(), R.drawable.ic_default_header);
            tvName.setText(data.getName());
            // Example: a team with 12 members shows 共12人.
            tvTag.setText("共" + data.getMemberCount() + "人");
        }
    }
}
