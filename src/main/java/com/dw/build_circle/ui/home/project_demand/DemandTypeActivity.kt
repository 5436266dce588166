/*
 * Two-level category picker for a demand or service post. The parent id comes from the "id" extra,
 * or from App's home_options_id when that extra is absent. The "type" extra picks scope "2" for
 * "service" and "1" otherwise, and level 1 is loaded for that id. Tapping a level-1 item requests
 * its children. setDemandType then either fills the second list or, when there is no deeper level,
 * returns the chosen level-1 item at once. The result holds the picked TypeBean under "type" and a
 * comma-joined id path under "categoryPosition".
 */
package com.dw.build_circle.ui.home.project_demand

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.dw.build_circle.App
import com.dw.build_circle.R
import com.dw.build_circle.adapter.mine.SecondTypeAdapter
import com.dw.build_circle.bean.ProjectDetailsBean
import com.dw.build_circle.bean.TypeBean
import com.dw.build_circle.bean.UserAllNumberBean
import com.dw.build_circle.bean.UserConfigBean
import com.dw.build_circle.presenter.ProjectDemandCollection
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_demand_type.*

class DemandTypeActivity : BaseMvpActivity<ProjectDemandCollection.View,ProjectDemandCollection.Presenter>(), ProjectDemandCollection.View {
    override fun getContentViewId(): Int = R.layout.activity_demand_type

    override fun initPresenter(): ProjectDemandCollection.Presenter = ProjectDemandCollection.Presenter()

    override fun initData() {
        id = intent.getStringExtra("id")?:App.getInstance().home_options_id
    }
var id = ""
    override fun initView() {
        titleBar.setTitleText(
            if(TextUtils.equals(intent.getStringExtra("type"),"service"))"服务类别" else "需求类别"
        )

        scope = if(TextUtils.equals(intent.getStringExtra("type"),"service"))"2" else "1"

        list_second.adapter = secondAdapter
        list_third.adapter = thirdAdapter

        presenter.getDemandType(1,scope,id)
    }
    // Each adapter keeps the list it was built with, so the lists are refilled in place with clear
    // and addAll, never reassigned, or the adapters would stop seeing new data.
    var secondTypes : ArrayList<TypeBean> = arrayListOf() //第一个列表的数据
    var secondAdapter = SecondTypeAdapter(secondTypes,this)
    var thirdTypes : ArrayList<TypeBean> = arrayListOf()  //第二个列表的数据
    var thirdAdapter = SecondTypeAdapter(thirdTypes,this)
    // The default is overwritten in initView before the first request is sent.
    var scope :String = "1" //  1=>需求   2=>服务

    override fun initListener() {
        secondAdapter.setClick(object : SecondTypeAdapter.MyClick{
            override fun select(position: Int) {
                // Clears every flag first, so exactly one level-1 item stays selected before its
                // children are requested.
                var i = 0
                var total = secondTypes.size
                while (i < total){
                    secondTypes[i].isSelected = false
                    i++
                }
                secondTypes[position].isSelected = true
                secondAdapter.notifyDataSetChanged()
                presenter.getDemandType(2,scope,secondTypes[position].id)
            }

        })
        thirdAdapter.setClick(object : SecondTypeAdapter.MyClick{
            override fun select(position: Int) {
                var intent = Intent()
                intent.putExtra("type", thirdTypes[position])
                // Builds the full path: parent id, selected level-1 id, then level-2 id. For
                // example "5", "12" and "30" give "5,12,30".
                intent.putExtra("categoryPosition",id+","+secondAdapter.getNowChooseItem().id+","+thirdTypes[position].id)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })
    }

    override fun getAllUserNumber(data: MutableList<UserAllNumberBean>?) {
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
    }

    override fun setUserConfig(data: UserConfigBean?) {
    }

    // Any level other than 1 or 2 is ignored.
    override fun setDemandType(level: Int, data: MutableList<TypeBean>?) {
        when(level){
            1 ->{
                secondTypes.clear()
                // A null level-1 response throws here.
                secondTypes.addAll(data!!)
                secondAdapter.notifyDataSetChanged()
            }
            2 ->{
                // The first child's subNumber decides the case. When it is 0 or less, the level-1
                // item is returned with a two-part path such as "5,12". An empty list would throw
                // on data[0].
                if(0>=data!![0].subNumber){
                    var intent = Intent()
                    intent.putExtra("type", secondAdapter.getNowChooseItem())
                    intent.putExtra("categoryPosition",id+","+secondAdapter.getNowChooseItem().id)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
                else{
                    thirdTypes.clear()
                    thirdTypes.addAll(data)
                    thirdAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun saveSuccess(status: String?, data: String?) {
    }

    override fun uploadVideoSuccess(path: String?) {
    }

    override fun uploadFaceSuccess(data: MutableList<String>?) {
    }

    override fun compressVideoSuccess(videoPath: String?) {
    }

    override fun setProjectInfo(data: ProjectDetailsBean?) {
    }
}
