/*
 * Shows up to three picked images as a grid, with an extra "add" tile while fewer than three are
 * picked. When selection is on, tapping the add tile opens the gallery picker with the current
 * picks already chosen. Tapping an image opens a full-screen preview, and its delete icon removes
 * it. The picker returns its result to the hosting activity under request code 20012. getFiles
 * turns the picks into files for upload.
 */
package com.dalveno.cloud.java.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.PicHolder;
import com.dalveno.cloud.util.GlideEngine;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseAdapter<LocalMedia, PicHolder> {
	/**
	 * When false, the list is read-only: the delete and tap handlers both do nothing.
	 */
	private boolean isSelect = true;

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public PicAdapter(List<LocalMedia> data) {
		super(data);
	}

	/**
	 * Each file uses the compressed path when that path is non-empty and falls back to the real
	 * path otherwise. It never includes the add tile, because it walks mData and not the cells.
	 */
	public List<File> getFiles() {
		List<File> list = new ArrayList<>();
		for (LocalMedia m : mData) {

			Log.d("chh", "media.getCompressPath():" + m.getCompressPath());
			Log.d("chh", "media.getPath():" + m.getPath());
			Log.d("chh", "media.getRealPath():" + m.getRealPath());
			if (m.getCompressPath() != null && !m.getCompressPath().isEmpty()) {
				list.add(new File(m.getCompressPath()));
			} else {
				list.add(new File(m.getRealPath()));
			}
		}
		return list;
	}

	@Override
	protected void bindView(PicHolder holder, LocalMedia media, int position) {
		holder.imgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelect) {
					// Removing by object and then redrawing everything recomputes the item count
					// and the add tile. For example, deleting one of three picks brings the add
					// tile back.
					mData.remove(media);
					notifyDataSetChanged();
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelect) {
					// The captured bind-time position stays current, because every change redraws
					// the whole list.
					if (getItemViewType(position) == 2)
						PictureSelector.create((Activity) holder.itemView.getContext())
								.openGallery(PictureMimeType.ofImage())
								.theme(R.style.picture_default_style)
								.compress(true)
								.maxSelectNum(3)
								.isCamera(true)
								.previewImage(true)
								.previewVideo(true)
								.loadImageEngine(GlideEngine.createGlideEngine())
								.isZoomAnim(true)
								.selectionMedia(mData)// 是否传入已选图片
								.forResult(20012);
					else
						PictureSelector.create((Activity) holder.itemView.getContext())
								.themeStyle(R.style.picture_default_style) // xml设置主题
								.openExternalPreview(position, mData);
				}
			}
		});
		if (getItemViewType(position) == 2) {
			holder.imgDel.setVisibility(View.GONE);
			Glide.with(holder.itemView.getContext()).load(R.mipmap.add_pic).into(holder.imgPic);
		} else {
			String path;
			// Picks the path by the isCompressed flag, while getFiles checks whether the
			// compressed path is empty instead.
			if (media.isCompressed()) {
				path = media.getCompressPath();
			} else {
				path = media.getRealPath();
			}
			MyLog.e(TAG, "media:" + media + " path:" + path);
			// The corner radius of 5 dp is converted to pixels for the current screen density.
			Glide.with(holder.itemView.getContext())
					.load(new File(path))
					.transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(holder.itemView.getContext(), 5)))
					.into(holder.imgPic);
		}
	}


	@Override
	public int getItemCount() {
		// With 0 to 2 picks there is one extra cell for the add tile, so 2 picks give 3 cells.
		// With 3 picks the count stays at 3.
		return mData.size() < 3 ? mData.size() + 1 : 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the cell just past the last pick is type 2, the add tile. With 3 picks no cell
		// reaches position 3, so no add tile appears.
		return mData.size() == position ? 2 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PicHolder(getRootView(parent, R.layout.item_select_pic, viewType));
	}
}
