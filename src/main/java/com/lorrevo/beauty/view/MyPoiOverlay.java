/*
 * Map overlay of search-result points that passes a tapped entry to one registered listener, but
 * only when that entry has catering details.
 */
package com.lorrevo.beauty.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;

public class MyPoiOverlay extends PoiOverlay {

    OnPoiOverlayClickListener poiOverlayClick;
	public MyPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
	
	public boolean onPoiClick(int index) {
        super.onPoiClick(index);
        // The index is a position in the full result list; returning true marks every tap as
        // consumed, even when nothing is forwarded.
        PoiInfo info = getPoiResult().getAllPoi().get(index);
        if(info.hasCaterDetails){
        	if(poiOverlayClick!=null)
        		poiOverlayClick.onPoiOverlayClick(info);
        }
        return true;
    }
	
	public void setOnPoiOverlayClickListener(OnPoiOverlayClickListener listener){
		poiOverlayClick = listener;
	}
	public interface OnPoiOverlayClickListener{
		public void onPoiOverlayClick(PoiInfo info);
	}

}
