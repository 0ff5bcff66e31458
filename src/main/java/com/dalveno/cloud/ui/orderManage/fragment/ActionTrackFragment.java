/*
 * Shows a work ticket's movement track on a Baidu map. When the view is created, it requests the
 * ticket's positions. It keeps the last point of type 1 as the start and the last of type 3 as the
 * end, and marks whichever exist. Only when both are known does it pick a zoom from their
 * distance, center on the start and join them with a line. The map view follows the fragment's
 * resume, pause and destroy callbacks.
 */
package com.dalveno.cloud.ui.orderManage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.base.BaseFragment;
import com.dalveno.cloud.entity.TrackEntity;
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity;
import com.dalveno.cloud.util.GeoHasher;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionTrackFragment extends BaseFragment {

    private BaiduMap mTrackMap;
    private MapView mTrackMapView;
    /**
     * Read by setCenterPoint; stays 22 if calculateZoom finds no threshold above the distance.
     */
    private int mZoom = 22;
    private LatLng startPos;
    private LatLng endPos;

    /**
     * Ascending thresholds; the index of the first one above the distance picks the zoom, so the
     * order matters.
     */
    private int[] mDistance = {2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
            10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_track, container, false);
        mTrackMapView = view.findViewById(R.id.actionTrackMap);
        mTrackMap = mTrackMapView.getMap();
        getActionTrack();
        return view;
    }

    private void getActionTrack() {
        HashMap<String, Object> applyMap = new HashMap<>();
        applyMap.put("ticketId", OrderManagementDetailActivity.Companion.getOrderId());
        RuntHTTPApi.toReApiGet("app/tkTicketUserPosition/getTkTicketUserPositionList"
                , applyMap, new MyStringCallBack((BaseActivity) getActivity(), new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        Gson gson = new Gson();
                        // Each element is written back to JSON and read as TrackEntity, since a
                        // raw List holds untyped values.
                        List<Object> list = gson.fromJson(data.toString(), List.class);
                        if (list == null) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            TrackEntity trackEntity = gson.fromJson(gson.toJson(list.get(i)), TrackEntity.class);
                            // Later entries of the same type overwrite earlier ones, so the last
                            // start and the last end win.
                            if (trackEntity.getPositionType() == 1) {
                                startPos = new LatLng(trackEntity.getLat(), trackEntity.getLng());
                            }
                            if (trackEntity.getPositionType() == 3) {
                                endPos = new LatLng(trackEntity.getLat(), trackEntity.getLng());
                            }
                        }
                        if (startPos != null) {
                            drawMark(startPos, false);
                        }
                        if (endPos != null) {
                            drawMark(endPos, true);
                        }
                        // Zoom, centering and the line all need both ends; with only one, just its
                        // marker is drawn.
                        if (startPos != null && endPos != null) {
                            drawLine();
                        }
                    }
                }));
    }

    //绘制两点之间的直线
    private void drawLine() {


        // Must run before setCenterPoint, which builds the map status from mZoom.
        calculateZoom();

        setCenterPoint();

        List<LatLng> points = new ArrayList<>();
        points.add(startPos);
        points.add(endPos);
        PolylineOptions polyline = new PolylineOptions().width(8)
                .color(0xAA3682FF).points(points);
        mTrackMap.addOverlay(polyline);
    }

    //设置中心点
    private void setCenterPoint() {
        // Centers on the start point, not on the midpoint of the two.
        MapStatus mMapStatus = new MapStatus.Builder().target(startPos).zoom(mZoom).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mTrackMap.setMapStatus(mMapStatusUpdate);
    }

    //计算缩放
    private void calculateZoom() {
        double distance = GeoHasher.GetDistance(startPos.latitude, startPos.longitude
                , endPos.latitude, endPos.longitude);
        int i = 0;
        for (; i < mDistance.length; i++) {
            // The comparison is strict, so a distance equal to a threshold moves on to the next
            // one. Distance 30 stops at index 4 (50), giving min(22 - 4, 19) = 18. Distance 1
            // stops at index 0, and 22 is capped to 19; indices 0 to 3 all give 19. A distance of
            // 2000000 or more leaves mZoom unchanged.
            if (mDistance[i] - distance > 0) {
                mZoom = Math.min((19 - i) + 3, 19);
                break;
            }
        }
    }

    //绘制Marker
    private void drawMark(LatLng point, boolean isEnd) {
        // Start icon by default, swapped for the end icon when isEnd is true.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_start);
        if (isEnd) {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_end);
        }
        MarkerOptions options = new MarkerOptions().position(point)
                .icon(bitmap);
        mTrackMap.addOverlay(options);
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the MapView so the map resumes, pauses and is destroyed with
        // the fragment.
        mTrackMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mTrackMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mTrackMapView.onDestroy();
        super.onDestroy();
    }
}
