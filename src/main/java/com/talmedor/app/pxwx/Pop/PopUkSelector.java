/*
 * Builds a full-screen popup with grids of grade, subject and class-type choices plus cancel and
 * submit buttons, and reports the chosen class types as a comma-joined key string. The class-type
 * adapter calls back on add and on delete. Both paths update the selectClass map, keyed by type
 * key, then rebuild the string through updateSelectList, which hands it to the PopUkSelectorFace.
 * Keys passed in as already chosen are checked and reported during construction, so the face must
 * be ready before the constructor runs. Button and grid clicks are forwarded to listeners the
 * caller sets.
 */
package com.talmedor.app.pxwx.Pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.PopUpdateClassTypeAdapter;
import com.talmedor.app.pxwx.adapter.PopUpdateGradleAdapter;
import com.talmedor.app.pxwx.adapter.PopUpdateSubjectAdapter;
import com.talmedor.app.pxwx.bean.FindListModel;
import com.talmedor.app.pxwx.widgets.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopUkSelector implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View.OnClickListener onClickListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    private PopupWindow popupWindow;

    public final MyGridView gv_gradle;
    public final MyGridView gridView_subject;
    public final MyGridView gridView_classType;
    private final TextView tv_submit;
    private final TextView tv_callcell;

    public PopUpdateGradleAdapter popUpdateGradleAdapter;
    public PopUpdateSubjectAdapter popUpdateSubjectAdapter;
    public PopUpdateClassTypeAdapter popUpdateClassTypeAdapter;
    private View v;
    /**
     * Maps a type key, as a string, to its chosen model. A deselected key keeps its entry with a
     * null value instead of being removed, so every reader must skip nulls.
     */
    private HashMap<String,FindListModel> selectClass=new HashMap<>();
    /**
     * Replaced in full by the list the adapter passes on each delete.
     */
    private List<FindListModel> classList=new ArrayList<>();
    public PopUkSelectorFace face;

    /**
     * classTypes is the comma-separated string of type keys already chosen. Each entry must parse
     * as an int, or Integer.parseInt throws NumberFormatException.
     */
    public PopUkSelector(View v, Context context, List<String>gradArray, List<String> subjectName, List<FindListModel> classTypeList, String classTypes,PopUkSelectorFace face) {
        this.v=v;
        this.face=face;
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.pop_ukselector, null);//加载组件布局
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        gv_gradle = ((MyGridView) popupView.findViewById(R.id.gv_gradle));
        gridView_subject = ((MyGridView) popupView.findViewById(R.id.gridView_subject));
        gridView_classType = ((MyGridView) popupView.findViewById(R.id.gridView_classType));
        tv_callcell = (TextView) popupView.findViewById(R.id.tv_callcell);
        tv_submit = (TextView) popupView.findViewById(R.id.tv_submit);

        popUpdateGradleAdapter = new PopUpdateGradleAdapter(context, gradArray);
        popUpdateSubjectAdapter = new PopUpdateSubjectAdapter(context, subjectName);
        popUpdateClassTypeAdapter = new PopUpdateClassTypeAdapter(context, classTypeList, new PopUpdateClassTypeAdapter.PopUpdateClassTypeFace() {

            @Override
            public void onAddCart(FindListModel myclass) {
             selectClass.put(String.valueOf(myclass.getTypeKey()),myclass);
                updateSelectList();
            }

            @Override
            public void onDelCart(List<FindListModel> myClassList,FindListModel myClass) {
                classList.clear();
                classList.addAll(myClassList);
                // The entry is nulled rather than removed; updateSelectList skips it, so that key
                // drops out of the reported string.
                selectClass.put(String.valueOf(myClass.getTypeKey()),null);
                updateSelectList();
            }
        });

        // Preselection runs only when there is both a key string and a non-empty class list. Each
        // key is compared with every item's type key, so for "2,5" with items keyed 5 and 2 both
        // items get checked and stored, and the face is called once per match.
        if (!TextUtils.isEmpty(classTypes)&&classTypeList!=null&&classTypeList.size() >0){
            String[] arrClassTypes = classTypes.split(",");
            for (int i=0;i<arrClassTypes.length;i++){
                for (int j=0;j<classTypeList.size();j++){
                    if (Integer.parseInt(arrClassTypes[i])==classTypeList.get(j).getTypeKey()){
                        // The item is marked checked before the grids are bound below, so the
                        // first draw already shows the preselection.
                        popUpdateClassTypeAdapter.getItem(j).setCheck(true);
                        selectClass.put(String.valueOf(arrClassTypes[i]),popUpdateClassTypeAdapter.getItem(j));
                        updateSelectList();
                    }
                }
            }
        }

        gv_gradle.setAdapter(popUpdateGradleAdapter);
        gridView_subject.setAdapter(popUpdateSubjectAdapter);
        gridView_classType.setAdapter(popUpdateClassTypeAdapter);

        // Only the grade and subject grids forward item clicks; the class-type grid reports
        // through the adapter callbacks instead.
        gv_gradle.setOnItemClickListener(this);
        gridView_subject.setOnItemClickListener(this);

        tv_callcell.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Appends every non-null selection followed by a comma, then drops the last comma: keys 3 and
     * 7 give "3,7," and then "3,7". HashMap iteration order is unspecified, so the order of keys
     * in the string is not fixed. With nothing selected, the face gets an empty string.
     */
    private void updateSelectList() {
        StringBuffer classTypes=new StringBuffer();

        for (FindListModel myClass:selectClass.values()) {
                if (myClass!=null){
                    classTypes.append(myClass.getTypeKey()+",");
                }
        }
        if (classTypes.length()>0){
            face.getSelectClassTypes(classTypes.substring(0,classTypes.length()-1));
        }else {
            face.getSelectClassTypes("");
        }
    }

    /**
     * 设置按钮监听
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 在父view下显示
     * @param v
     */
    public void showAsDropDown(View v) {
        //设置PopupWindow的背景，使点击外部可关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);

        int[] location = new int[2];
        //获取控件的位置，结果放到location里面
        v.getLocationOnScreen(location);

        //显示位置为view的正下方
        popupWindow.showAsDropDown(v);
        popupWindow.update();
    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    @Override
    public void onClick(View v) {
        // Cancel and submit taps are dropped until setOnClickListener is called; the caller tells
        // them apart by the view passed on.
        if (onClickListener != null)
            onClickListener.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards grade and subject grid clicks only when a listener is set.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(parent, view, position, id);
    }

    /**
     * The single callback receives the joined class-type key string, which is empty when nothing
     * is selected.
     */
    public static interface PopUkSelectorFace{
        void getSelectClassTypes(String classTypes);
    }
}
