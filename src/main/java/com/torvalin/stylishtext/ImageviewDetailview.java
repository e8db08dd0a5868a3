/*
 * Fragment showing an image detail pager, whose root view is cached with getV/setV and reused
 * across onCreateView calls. On screen load the pager control gets its items from the fragment's
 * arguments. If the pager names its own hbData, the data file behind it is loaded afterwards and
 * replaces the argument data.
 */
package com.torvalin.stylishtext;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.configureit.navigation.CITActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.configureit.screennavigation.PrevPageParcelable;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {

	final String TAG = getClass().getName();
	View mainView;

	public ImageviewDetailview() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is read before super.onCreateView. A reused view is detached from its
		// old parent, since Android allows only one parent per View.
		this.mainView = getV();
		super.onCreateView(inflater, container, savedInstanceState);
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.imageview_detailview,
					container, false);
			setV(mainView);
		} else {
			ViewGroup vg = (ViewGroup) mainView.getParent();
			if (vg != null) {
				vg.removeView(mainView);
			}

		}

		return mainView;
	}

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		loadData();

	}

	/**
	 * Returns without changes if the pager control or its underlying view is missing.
	 */
	private void loadData() {
		CITControl control = findControlByID("pager_hb_imageview_detail");
		if (control != null) {
			HBViewPager internalPager = (HBViewPager) control
					.getControlAsObject();
			if (internalPager == null)
				return;

			Bundle arguments = getArguments();
			if (arguments != null
					&& arguments
							.containsKey("cit_img_detail_data")) {
				// The parcel's value must be a list whose first element is a LinkedHashMap, or the
				// casts throw ClassCastException.
				final PrevPageParcelable parcel = arguments
						.getParcelable("cit_img_detail_data");
				ArrayList<Object> inputData = (ArrayList<Object>) parcel
						.getObjectValue();

				LinkedHashMap<String, Object> datamap = (LinkedHashMap<String, Object>) inputData
						.get(0);
				// A map holding "data" supplies the pager items. Without it, the whole argument
				// list is passed to setData unchanged.
				if (datamap != null && datamap.containsKey("data")) {
					inputData = (ArrayList<Object>) datamap.get("data");
					// The position value must read as an integer, or parseInt throws
					// NumberFormatException. The caption resource id is applied only together with
					// a position.
					if(datamap.containsKey("##imageview_captionview_id_position##")){
						internalPager.setSelectedPosition(Integer
								.parseInt(String.valueOf(datamap
										.get("##imageview_captionview_id_position##"))));
						if(datamap.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(datamap.get("##hbCaptionViewResourceId##")))){
							internalPager.setHbCaptionViewResourceId(Integer
									.valueOf(String.valueOf(datamap
											.get("##hbCaptionViewResourceId##"))));
						}
					}
					if(datamap.containsKey("hbDetailImageData")){
						internalPager.setHbDetailData(String.valueOf(datamap.get("hbDetailImageData")));
					}
				}
				
				internalPager.setData(inputData);
			}

			// When the pager names a data file, its contents, loaded through getParametersHandler,
			// override the argument data. A null result leaves the earlier data in place.
			if (!TextUtils.isEmpty(internalPager.getCommonHbControlDetails()
					.getHbData())) {
				ArrayList<Object> tempData = getParametersHandler()
						.getDataFileData(
								internalPager.getCommonHbControlDetails()
										.getHbData(),
								internalPager.getKeyToDataSource());
				if (tempData != null) {
					internalPager.setData(tempData);
				}
			}
		}
	}
}
