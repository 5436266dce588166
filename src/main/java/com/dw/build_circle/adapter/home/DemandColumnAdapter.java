/*
 * Edits a list of demand categories, one TypeBean per row, where the user enters a number and an
 * optional treatment value and picks a unit for each. Rows write edits straight back into their
 * bound TypeBean through text watchers and unit pickers, so the adapter's data holds the form
 * state. getCategoryId, hasNotFilled and getCategoryPriceJson read that data back to validate and
 * serialize it. rootCategoryId decides whether the number unit is forced, and configBean supplies
 * the unit choices and must be set before any picker can open.
 */
package com.dw.build_circle.adapter.home;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.TypeBean;
import com.dw.build_circle.bean.UserConfigBean;
import com.dw.build_circle.widget.UnitSelector;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 发布需求分栏用的items
 */
public class DemandColumnAdapter extends EasyRecyclerAdapter<TypeBean> {
    private Activity activity;
    /**
     * These two hints are applied to every row's number field and treatment field on each bind.
     */
    private String numberHint,priceHint;

    /**
     * Rows already on screen are not refreshed; the new value takes effect the next time a row is
     * bound.
     */
    public void setRootCategoryId(int rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    /**
     * Values 1, 2, 3 and 6 force a number unit in setData; any other value leaves the unit
     * selectable.
     */
    private int rootCategoryId=0;
    /**
     * While this is true, the number-unit picker does nothing and its arrow is hidden. Each bind
     * sets it again from rootCategoryId.
     */
    private boolean numberUnitFixed=false;

    /**
     * Until this is set, taps on either unit label do nothing.
     */
    public void setConfigBean(UserConfigBean configBean) {
        this.configBean = configBean;
    }

    private UserConfigBean configBean;
    /**
     * An Activity is needed because the unit pickers are built with it.
     */
    public DemandColumnAdapter(Activity context,String numberHint,String priceHint,int rootCategoryId) {
        super(context);
        this.activity = context;
        this.numberHint = numberHint;
        this.priceHint = priceHint;
        this.rootCategoryId = rootCategoryId;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceivingAddressViewHolder(parent);
    }
    /**
     * Joins the item ids with commas: ids 4 and 7 build ",4,7", which becomes "4,7". An empty list
     * gives "".
     */
    public String getCategoryId(){
        String id="";
        for (TypeBean typeBean:getAllData())
            id+=","+typeBean.getId();
        // id is empty only when there is no data, since each item adds at least a comma.
        if (TextUtils.isEmpty(id)) return "";
        return id.substring(1,id.length());
    }
    /**
     * True if any row lacks a number or a number unit, or has only one of treatment and treatment
     * unit. Treatment is optional only as a pair, and an empty list gives false.
     */
    public boolean hasNotFilled() {
        for (TypeBean typeBean : getAllData()) {
            if (TextUtils.isEmpty(typeBean.getNumber()) || TextUtils.isEmpty(typeBean.getNumber_unit())) {
                return true;
            }
            if (!TextUtils.isEmpty(typeBean.getTreatment()) && TextUtils.isEmpty(typeBean.getTreatment_unit())) {
                return true;
            }
            if (TextUtils.isEmpty(typeBean.getTreatment()) && !TextUtils.isEmpty(typeBean.getTreatment_unit())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a JSON array with one object per row, using the keys id, name, number, n_unit, price
     * and p_unit.
     */
    public String getCategoryPriceJson(){
        JSONArray jArray = new JSONArray();
        for (TypeBean bean:getAllData()){
            JSONObject jObject = new JSONObject();
            try{
                jObject.put("id", bean.getId());
                jObject.put("name", bean.getName());
                jObject.put("number", bean.getNumber());
                jObject.put("n_unit", bean.getNumber_unit());

                // A null value would remove the key in org.json, so the price and its unit go
                // through as "" and their keys are always present. number and n_unit are put as
                // they are.
                String price = TextUtils.isEmpty(bean.getTreatment())?"":bean.getTreatment();
                jObject.put("price", price);

                String priceUnit = TextUtils.isEmpty(bean.getTreatment_unit())?"":bean.getTreatment_unit();
                jObject.put("p_unit", priceUnit);
            }catch(JSONException e){
                // If put fails, the partly filled object is still appended below.
                e.printStackTrace();
            }
            jArray.put(jObject);
        }
        return jArray.toString();
    }


    class ReceivingAddressViewHolder extends BaseViewHolder<TypeBean> {
        /**
         * The row's current item. The watchers and click handlers write into it.
         */
        private TypeBean bean;
        @BindView(R.id.tv_column_name)
        TextView tvColumnName;
        @BindView(R.id.edit_column_number)
        EditText editColumnNumber;
        @BindView(R.id.tv_column_number_unit)
        TextView tvColumnNumberUnit;
        @BindView(R.id.edit_column_treatment)
        EditText editColumnTreatment;
        @BindView(R.id.tv_column_treatment_unit)
        TextView tvColumnTreatmentUnit;
        @BindView(R.id.message_linear)
        LinearLayout messageLinear;
        @BindView(R.id.btn_remove)
        TextView btnRemove;
        @BindView(R.id.iv_column_number_right)
        ImageView iv_column_number_right;

        public ReceivingAddressViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_publish_demand_column);
            ButterKnife.bind(this, itemView);
            // Watchers are added once per holder rather than per bind, so they don't stack on
            // reuse. They write into whichever bean is bound at the time.
            editColumnNumber.addTextChangedListener(getTextWatcher(editColumnNumber));
            editColumnTreatment.addTextChangedListener(getTextWatcher(editColumnTreatment));
        }
        @Override
        public void setData(TypeBean data) {
            super.setData(data);
            // This must come before the setText calls below. Those calls fire the watchers, which
            // write into bean; assigned later, the echo would land in the previous row's item, or
            // hit a null bean on the first bind.
            bean = data;
            tvColumnName.setText(data.getName());
            tvColumnNumberUnit.setText(data.getNumber_unit());
            tvColumnTreatmentUnit.setText(data.getTreatment_unit());
            editColumnNumber.setText(data.getNumber());
            editColumnTreatment.setText(data.getTreatment());
            editColumnNumber.setHint(numberHint);

            editColumnTreatment.setHint(priceHint);
            // Some demand types use a fixed number unit that cannot be changed
            numberUnitFixed=false;
            // numberUnitFixed is shared by the whole adapter, but every row uses the same
            // rootCategoryId, so each bind sets the same value. A forced unit overwrites both the
            // label set above and the bean's stored unit.
            switch (rootCategoryId){
                case 1:
                case 2:
                    bean.setNumber_unit("人");
                    tvColumnNumberUnit.setText("人");
                    numberUnitFixed=true;
                    break;
                case 3:
                    bean.setNumber_unit("台");
                    tvColumnNumberUnit.setText("台");
                    numberUnitFixed=true;
                    break;
                case 6:
                    bean.setNumber_unit("家");
                    tvColumnNumberUnit.setText("家");
                    numberUnitFixed=true;
                    break;
            }
            // INVISIBLE hides the arrow but keeps its space, so the row layout doesn't shift.
            if(numberUnitFixed){
                iv_column_number_right.setVisibility(View.INVISIBLE);
            }else {
                iv_column_number_right.setVisibility(View.VISIBLE);

            }
        }

        /**
         * One watcher per field. It picks the setter by the field's id, so any field other than
         * the number field writes to the treatment.
         */
        public TextWatcher getTextWatcher(final EditText editText) {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole current text is stored on every change, so the bean always matches
                    // the field.
                    if (editText.getId() == R.id.edit_column_number)
                        bean.setNumber(s.toString());
                    else
                        bean.setTreatment(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        /**
         * The binding class wires these three ids to this method, and it branches on which view
         * was tapped.
         */
        @OnClick({R.id.tv_column_number_unit, R.id.tv_column_treatment_unit, R.id.btn_remove})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_column_number_unit:
                    // Without configBean there are no unit lists, so the tap is ignored.
                    if (configBean == null) return;
                    if(!numberUnitFixed){
                        new UnitSelector(activity, configBean.getCategoryNumberUnitList()).setOnItemClickListener(new UnitSelector.OnItemClickListener() {
                            @Override
                            public void onItemClick(String item) {

                                Log.e("dev_log","点击了单位 "+item);
                                bean.setNumber_unit(item);
                                // Rebinds every row so the label shows the new unit. The rebind
                                // also writes each field's text back, which the watchers echo into
                                // the same beans.
                                notifyDataSetChanged();
                            }
                        }).show(view);
                    }
                    break;
                case R.id.tv_column_treatment_unit:
                    if (configBean == null) return;
                    new UnitSelector(activity, configBean.getCategoryPriceUnitList()).setOnItemClickListener(new UnitSelector.OnItemClickListener() {
                        @Override
                        public void onItemClick(String item) {
                            bean.setTreatment_unit(item);
                            notifyDataSetChanged();
                        }
                    }).show(view);
                    break;
                case R.id.btn_remove:
                    // Passes the bound item itself, not its position, to the adapter's remove.
                    remove(bean);
                    break;
            }
        }
    }
}
