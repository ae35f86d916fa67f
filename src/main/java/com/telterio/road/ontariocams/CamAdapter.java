/*
 * Lists the cameras passed to setCams, one row per camera showing its description. Every row
 * shares one click listener; binding tags the row with the camera id, and a click passes that id
 * to the AreaSelectListener with CamListDialog.AREA_LIST. Before setCams the list is empty,
 * because getItemCount returns 0 for a null list and binding skips it. setCams only swaps the
 * reference and does not call notifyDataSetChanged, so the caller has to notify the adapter before
 * the rows change.
 */
package com.telterio.road.ontariocams;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class CamAdapter extends RecyclerView.Adapter {

    private ArrayList<Camera> cams;

    private CamClickListener clickListener;
    private AreaSelectListener selectionHandler;

    CamAdapter(AreaSelectListener callback){

        selectionHandler = callback;
        clickListener = new CamClickListener();
    }

    @Override
    public int getItemCount() {
        return cams == null? 0 : cams.size();
    }

    public CamAdapter.CamViewHolder createCamHolder(ViewGroup parent, int type){
        final CamAdapter.CamViewHolder holder;

        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cam_list_item,parent,false);

        view.setOnClickListener(clickListener);
        holder = new CamAdapter.CamViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i){
        bindCamHolder((CamAdapter.CamViewHolder) holder, i);
    }

    public void bindCamHolder(CamAdapter.CamViewHolder holder, int index){

        if (cams != null){
            Camera cam = cams.get(index);
            holder.description.setText(cam.camDesc);

            // The database id, not the position, is stored, so a camera with id 57 sends 57
            // whatever row it sits in.
            holder.itemView.setTag(R.id.tag_key_id, cam.id);
        }
    }

    void setCams(ArrayList<Camera> camList){
        cams = camList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type){
        return createCamHolder(parent, type);
    }

    public static class CamViewHolder extends RecyclerView.ViewHolder{

        final TextView description;

        public CamViewHolder(View itemView){
            super(itemView);
            description = itemView.findViewById(R.id.cam_desc);
        }
    }

    class CamClickListener implements View.OnClickListener{

        public void onClick(View view){
            // Unboxes the Integer tag set in bindCamHolder.
            int id = (Integer)view.getTag(R.id.tag_key_id);
            selectionHandler.onAreaSelected(id, CamListDialog.AREA_LIST);
        }

    }

}
