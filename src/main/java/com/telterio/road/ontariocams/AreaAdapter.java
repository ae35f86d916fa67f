/*
 * Fills a RecyclerView list of areas from three parallel resource arrays, names, camera counts and
 * area codes, all indexed by the same position. Each new row gets one shared click listener, and
 * binding writes the name and count and tags the row with its position. A click reads that tag
 * back, looks up the area code at that position and passes it to the AreaSelectListener with
 * CamListDialog.ALL_AREAS. getItemCount uses names.length, so counts and codes need at least as
 * many entries, or binding or clicking throws ArrayIndexOutOfBoundsException.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AreaAdapter extends RecyclerView.Adapter {

    private String[] names;
    /**
     * Parallel to names: entry i of each array describes the same area.
     */
    private int[] counts,codes;
    private LayoutInflater inflater;

    private AreaClickListener clickListener;
    private AreaSelectListener selectionHandler;

    public AreaAdapter(Context context, AreaSelectListener callback){
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();

        names = res.getStringArray(R.array.cam_area_name);
        counts = res.getIntArray(R.array.cam_area_count);
        codes = res.getIntArray(R.array.cam_area_code);

        selectionHandler = callback;
        // One listener serves every row and tells rows apart only by the position tag set in
        // bindAreaHolder.
        clickListener = new AreaClickListener();
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public AreaAdapter.AreaViewHolder createAreaHolder(ViewGroup parent, int type){
        View view = inflater.inflate(R.layout.cam_area_list_item, parent, false);

        // Callback route: adapter -> holder -> click event.
        view.setOnClickListener(clickListener);

        return new AreaViewHolder(view);
    }

    // Callback for binding data to each item in the list.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindAreaHolder((AreaAdapter.AreaViewHolder)holder, position);
    }

    public void bindAreaHolder(AreaAdapter.AreaViewHolder holder, int position){
        holder.name.setText(names[position]);
        holder.count.setText(Integer.toString(counts[position]));
        // A recycled row gets its tag overwritten here, so a click always reports the row's
        // current position.
        holder.itemView.setTag(R.id.tag_key_position, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type){
        return createAreaHolder(parent, type);
    }

    public static class AreaViewHolder extends RecyclerView.ViewHolder{

        public TextView name, count;

        // Constructor for a single item.
        // Takes in the view to render.
        public AreaViewHolder(View v){
            super(v);

            name = v.findViewById(R.id.area_name);
            count = v.findViewById(R.id.area_count);
        }
    }

    class AreaClickListener implements View.OnClickListener{

        public void onClick(View v){

            // Unboxes the tag set at bind time; tapping the third row gives pos 2 and sends
            // codes[2].
            int pos = (Integer)v.getTag(R.id.tag_key_position);
            int areaCode = codes[pos];
            selectionHandler.onAreaSelected(areaCode, CamListDialog.ALL_AREAS);
        }

    }

}
