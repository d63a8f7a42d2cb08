/*
 * Builds a grid of selectable text cells from server data. Blank entries pad the list until its
 * size is a multiple of four. Names and ids are copied into parallel arrays indexed by grid
 * position. The adapter shows the names, and a click passes the matching id and name to the
 * registered OnSelectListener and stores the name as showText. Clicks made before a listener is
 * set change nothing.
 */
package com.lorrarex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.TextAdapter;
import com.lorrarex.bean.Adata;

import java.util.ArrayList;

public class ViewLeft extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	private GridView gridView;
	private String showText ="item1";

	private OnSelectListener mOnSelectListener;
	private TextAdapter adapter;
	/******              服务器获取的数据            *******************/
	private Adata emptyItem = new Adata() ;
	private ArrayList<Adata> adatas;
	private String mDistance;
	
	/**
	 * 服务器获取数据
	 *    未用数据用空数据补齐
	 */
	private String[] items ;
	private final String[] itemsVaule ;
	
	public String getShowText() {
		return showText;
	}

	/**
	 * 服务器获取数据
	 * @param adatas
	 */
	public ViewLeft(Context context,ArrayList<Adata> adatas) {
		
		super(context);
		
		emptyItem.setAlclassname("");
		emptyItem.setAlid("");
		emptyItem.setAlclass("");
		emptyItem.setAlname("");
		
		// Pads the caller's list in place with the same emptyItem instance. Six entries get two
		// blanks to reach eight; an empty list stays empty.
		if(adatas.size() % 4 == 0){
			this.adatas = adatas;
		}else{
			this.adatas = adatas;
			int num = 0;
			while(adatas.size() % 4 != 0){
				this.adatas.add(emptyItem);
				num++;
			}
		}
		// Sized after padding, so each array index matches a grid position.
		items = new String[adatas.size()] ;
		itemsVaule = new String [adatas.size()] ;
		init(context);
	}
	
	private void init(Context context) {
		
		mContext = context;
		
		// Padding slots copy empty strings as name and id.
		for(int i = 0;i < adatas.size();i++){
			items[i] = adatas.get(i).getAlname();
			itemsVaule[i] = adatas.get(i).getAlid();
		}
		
		LayoutInflater.from(context).inflate(R.layout.activity_middle_test,
				this, true);
		
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new TextAdapter(context, items,
				 com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on,  com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_off);
		adapter.setTextSize(17);
		
		// While mDistance is null this step is skipped. Otherwise the first cell whose id equals
		// it is selected without notifying, and its name becomes showText.
		if(mDistance != null){
			for(int i =0;i<itemsVaule.length ;i++){
				if(itemsVaule[i].equals(mDistance)){
					adapter.setSelectedPositionNoNotify(i);
					showText =	items [i] ;
					break ;
				}
			} 
		}
		
		gridView.setAdapter(adapter); // 绑定适配器
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				
				// Padding cells report empty strings for both the id and the name.
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue(itemsVaule[position], items[position]);
				}
			}
		});

	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
