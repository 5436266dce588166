/*
 * Shows one identity-verification entry and lets the user submit qualification images for it.
 * Intent extras supply the id, name, review remark, optional company id, existing images and a
 * status code; the status decides whether the image grid is editable and which banner texts and
 * buttons appear. Images picked through PictureSelector come back in onActivityResult, the
 * presenter uploads them, and uploadImageSuccess adds the returned strings to the grid. Submitting
 * sends the grid contents to the presenter as a JSON array string, and a successful commit returns
 * RESULT_OK and closes the screen.
 */
package com.dw.build_circle.ui.mine.identity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.dw.build_circle.R
import com.dw.build_circle.adapter.ImageGridAdapter
import com.dw.build_circle.presenter.IdentityCollection
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import java.io.File
import kotlinx.android.synthetic.main.activity_identity_auth.*
import org.json.JSONArray

class IdentityAuthAty : BaseMvpActivity<IdentityCollection.IdentityAuthView, IdentityCollection.IdentityAuthPresenter>(), IdentityCollection.IdentityAuthView {
    private lateinit var adapter :ImageGridAdapter
    /**
     * Status codes as initView handles them: 0 not yet submitted, 1 under review, 2 passed, 3
     * rejected, 4 awaiting verification.
     */
    var status=0
    var id=""
    var name=""
    var remark=""
    /**
     * Stays empty unless the intent carries a "CompanyId" extra, and is passed unchanged to
     * commitAuth.
     */
    var CompanyId=""
    override fun getContentViewId(): Int {
        return R.layout.activity_identity_auth
    }

    override fun initData() {
        id=intent.getStringExtra("id")
        name=intent.getStringExtra("name")
        remark=intent.getStringExtra("remark")
        status=intent.getIntExtra("status",0)
        // The company id extra is optional, so the empty default is kept when it is absent.
        if (intent.getStringExtra("CompanyId")!=null){
            CompanyId=intent.getStringExtra("CompanyId")
        }
        Log.e("devuser", "CompanyId $CompanyId")
        var images=intent.getStringArrayListExtra("imgs")
        // Pending, approved and awaiting states show the images read-only
        adapter = if(status==1||status==2||status==4) ImageGridAdapter(activity, ImageGridAdapter.ONLY_SHOW) else ImageGridAdapter(activity, 6)
        // The grid is filled with the "imgs" extra before initView binds it to the view.
        adapter.addAllToString(images)
        // The tip text arrives later through getTips and fills tv_hint.
        presenter.getTips()

    }

    override fun initView() {
        tv_title.text="认证身份："+name
        // The adapter is created in initData, so initData must run before this; otherwise the
        // lateinit access throws.
        grid_view.adapter=adapter
        // Only status 3 keeps the commit button among reviewed states, so a rejected applicant can
        // resubmit; statuses 1, 2 and 4 also hide the remaining-count label, and any other value
        // leaves the layout defaults.
        when(status){
            0->{
                ll_remark.visibility=View.GONE
                tv_commit.visibility=View.VISIBLE
            }
            1->{
                img_status.setImageResource(R.mipmap.ic_identity_auth)
                tv_status.text="认证中："
                tv_remark.text="请等待平台审核"
                tv_commit.visibility=View.GONE
                tv_count.visibility=View.GONE
            }
            2->{
                img_status.setImageResource(R.mipmap.ic_identity_success)
                tv_status.text="认证已通过："
                tv_remark.text="恭喜您已通过身份认证"
                tv_commit.visibility=View.GONE
                tv_count.visibility=View.GONE

            }
            3->{
                img_status.setImageResource(R.mipmap.ic_identity_auth)
                tv_status.text="认证未通过："
                tv_remark.text=remark
                tv_commit.visibility=View.VISIBLE
            }
            4->{
                img_status.setImageResource(R.mipmap.ic_identity_auth)
                tv_status.text="待认证："
                tv_remark.text=remark
                tv_commit.visibility=View.GONE
                tv_count.visibility=View.GONE
            }
        }
        // Each hint image opens a one-page browser over a bundled image resource id.
        img_auth_hint1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val itemIds: MutableList<Int> = ArrayList()
                itemIds.add(R.mipmap.img_auth_hint)
                ImageBrowser<Any>(context)
                    .setDatas(itemIds)
                    .show(0)
            }
        })
        img_auth_hint2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val itemIds: MutableList<Int> = ArrayList()
                itemIds.add(R.mipmap.id_card_copy_ic)
                ImageBrowser<Any>(context)
                    .setDatas(itemIds)
                    .show(0)
            }
        })
    }

    override fun initListener() {
        tv_commit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Submission needs at least one image in the grid.
                if(adapter.getAllData()==null||adapter.getAllData().size==0){
                    showWarningMessage("请上传资质图片")
                    return
                }
                // Each grid entry becomes one array element, so two string entries a and b are
                // sent as ["a","b"].
                var array = JSONArray()
                for(i in  adapter.getAllData()){
                    array.put(i)
                }
                presenter.commitAuth(id,array.toString(),CompanyId)

            }

        })
        adapter.setOnHandleListener(object :ImageGridAdapter.OnHandleListener{
            override fun onClick(position: Int) {
                ImageBrowser<Any>(context)
                    .setDatas(adapter.getAllData())
                    .show(position)
            }

            override fun onAdd() {
                 // Uses request code 1, but onActivityResult checks only the result code, not the
                 // request code.
                 PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .maxSelectNum(3)// 最大图片选择数量
                    .isCamera(true)// 是否显示拍照按钮 true or false
                     .showCropFrame(true)// 是否显示裁剪矩形边框
                     .showCropGrid(true)// 是否显示裁剪矩形网格
                    .compress(true)// 是否压缩 true or false
                    .forResult(1)
            }

            override fun onRemove(position: Int) {
                adapter.remove(position)
                // The remaining-count label is recomputed from the adapter after every removal, as
                // it is after every upload.
                tv_count.text="* 您还可以上传"+adapter.getSurplus()+"张图片"
            }

        })
    }

    override fun initPresenter(): IdentityCollection.IdentityAuthPresenter {
        return IdentityCollection.IdentityAuthPresenter()
    }

    override fun uploadImageSuccess(data:List<String>? ) {
        // The non-null assertion throws if the presenter reports success with a null list.
        adapter.addAllToString(data!!)
        tv_count.text="* 您还可以上传"+adapter.getSurplus()+"张图片"
    }

    override fun commitAuth(data:String?) {
        showSuccessMessage(data)
        // RESULT_OK tells the launching screen that the submission went through.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getTips(data:String?) {
        tv_hint.text=data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing result intent skips the upload, leaving the grid
        // unchanged.
        if(resultCode==Activity.RESULT_OK){
            if(data!=null){
                val result = PictureSelector.obtainMultipleResult(data)
                // Every picked item is uploaded. Its compressPath is used because compress(true)
                // is set in onAdd.
                presenter.uploadImage(activity, result.map { File(it.compressPath) })
            }
        }
    }
}
