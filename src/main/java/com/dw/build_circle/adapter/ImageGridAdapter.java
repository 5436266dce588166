/*
 * Backs a grid of picked images that holds File and String entries, with at most maxNum of them.
 * While there is room, it adds one extra "add" tile after the data. Each cell is square and sized
 * to a third of the window width. Taps on an image, the add tile or a remove button are passed to
 * an optional OnHandleListener. The listener only reports taps, so callers change the data through
 * add, addAll, remove or clear, and each of these refreshes the grid.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.loper7.base.utils.DisplayUtil;
import com.loper7.base.utils.GsonUtils;
import com.loper7.base.utils.img.ImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * When maxNum is set to this value, the add tile is left out, and the remove button of a
     * loaded image is made invisible unless isSoon hides it first.
     */
    public static final int ONLY_SHOW = -1;
    private int maxNum = 1;
    private int addIcon = R.mipmap.ic_upload_image;
    /**
     * When true, loaded images never show a remove button, whatever maxNum is.
     */
    private boolean isSoon=false;

    public ImageGridAdapter(Context context, int maxNum) {
        this.context = context;
        this.maxNum = maxNum;
    }

    public ImageGridAdapter(Context context, int maxNum, int addIcon) {
        this.context = context;
        this.maxNum = maxNum;
        this.addIcon = addIcon;
    }

    public ImageGridAdapter(Context context, int maxNum, boolean isSoon) {
        this.context = context;
        this.maxNum = maxNum;
        this.isSoon = isSoon;
    }

    /**
     * Holds File entries from addAll and String entries from addAllToString in one list, in
     * insertion order, and each entry is handed unchanged to ImageLoad.
     */
    private List<Object> list = new ArrayList<>();

    private Context context;

    /**
     * A null list is ignored without a refresh, and the list is appended even if that goes past
     * maxNum.
     */
    public void addAll(List<File> list) {
        if (list == null)
            return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllToString(List<String> list) {
        if (list == null)
            return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void add(Object file) {
        if (file == null)
            return;
        list.add(file);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it skip notifyDataSetChanged until some
     * adapter method refreshes.
     */
    public List<Object> getAllData() {
        return list;
    }

    public String getDatasJson() {
        return GsonUtils.toJson(list);
    }

    /**
     * Keeps only non-empty String entries and skips File entries. For example, ["a.jpg", a File,
     * ""] gives ["a.jpg"].
     */
    public List<String> getAllDataToString() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < getAllData().size(); i++) {
            if (getAllData().get(i) instanceof String) {
                if (!TextUtils.isEmpty("" + getAllData().get(i))) {
                    images.add("" + getAllData().get(i));
                }
            }
        }
        return images;
    }

    /**
     * An index past the end is ignored but still refreshes the grid. position must not be
     * negative.
     */
    public void remove(int position) {
        if (list.size() > position)
            list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * With maxNum 9 and 4 entries this gives 5. With ONLY_SHOW, or when the list is full or over
     * the limit, it gives 0.
     */
    public int getSurplus() {
        return ((maxNum - list.size()) > 0) ? maxNum - list.size() : 0;
    }

    @Override
    public int getCount() {
        // With maxNum 3, two entries give 3 cells (the last one is the add tile) and three entries
        // give 3. ONLY_SHOW always gives just the data count.
        if (maxNum != ONLY_SHOW && list.size() < maxNum) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    public int getDataCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no data, so its position returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view, and its holder is kept in
            // the view's tag so later calls reuse it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_choose, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.itemImage_image)
        ImageView image;
        @BindView(R.id.itemImage_remove)
        ImageView imageRemove;
        @BindView(R.id.itemImage_image_add)
        ImageView add;
        @BindView(R.id.itemImage_parent)
        RelativeLayout relativeParent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void setData(final int position) {
            // The width is the window width minus dip2px(46), divided by 3. For example, a 1080
            // width and a 138 margin give 314 for both sides.
            int itemWidth = (DisplayUtil.getWindowWidth(context) - DisplayUtil.dip2px(context, 46)) / 3;
            // This cast needs the row's parent view to be laid out by a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeParent.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            relativeParent.setLayoutParams(params);

            add.setImageResource(addIcon);
            // Positions inside the data show the loaded image, and the one position after them
            // shows the add tile.
            if (position < list.size()) {
                ImageLoad.loadRound(context,image,list.get(position),R.drawable.ic_default_icon);
                add.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                if (isSoon){
                    imageRemove.setVisibility(View.GONE);
                }else {
                    imageRemove.setVisibility(View.VISIBLE);
                    imageRemove.setVisibility(maxNum==ONLY_SHOW?View.INVISIBLE:View.VISIBLE);
                }
            } else {
                add.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                imageRemove.setVisibility(View.INVISIBLE);
            }
            // Listeners are attached again on every bind, so they report the position of the
            // current bind. Positions count in the same way as the data list.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleListener != null)
                        onHandleListener.onClick(position);
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleListener != null)
                        onHandleListener.onAdd();
                }
            });
            imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleListener != null)
                        onHandleListener.onRemove(position);
                }
            });
        }
    }

    private OnHandleListener onHandleListener;

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }

    /**
     * These only report taps. onRemove and onClick receive an index into the data list, and the
     * receiver must call remove for an image to leave the grid.
     */
    public interface OnHandleListener {
        void onRemove(int position);

        void onAdd();

        void onClick(int position);
    }
}
