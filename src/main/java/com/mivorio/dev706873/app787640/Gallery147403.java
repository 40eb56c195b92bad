/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or make it
 * the wallpaper. onCreate sizes square cells from the display and hands them to PhotoAdapter. Its
 * view holders report taps through PhotoClickListener and build a long-press menu whose group id
 * picks the action and whose item id carries the adapter position. onContextItemSelected sends
 * group 1 through the storage permission check into setAsWallpaper and group 3 into a share
 * chooser. setAsWallpaper copies the asset to public storage, registers it with MediaStore and
 * offers an attach-data chooser, with WallpaperManager as a fallback; wallpaperPending lets
 * WallpaperReceiver toast only for changes this screen started.
 */
package com.mivorio.dev706873.app787640;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery147403 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Both flags are static and are read by PhotoViewHolder to decide whether a context menu is
	 * attached and which entries it offers; wallpaper support is off in lite builds.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isLiteBuild();
	private static boolean shareEnabled = true;

	private static  MivorioActivity.AppHelper appHelper = new MivorioActivity.AppHelper();

	/**
	 * Request code of the wallpaper action awaiting a permission answer; the rationale dialog
	 * passes it to requestPermissions, and onRequestPermissionsResult handles code 2.
	 */
	int pendingRequestCode;
	/**
	 * -1 means not loaded yet; onCreate fills it from AppSettings only while it still holds -1.
	 */
	int themeId = -1;
	/**
	 * Photo position the wallpaper action resumes with once permission is granted.
	 */
	private int pendingItemPosition;
	private int lastIndex = -1;

	/**
	 * True from just before this screen writes a wallpaper stream until WallpaperReceiver sees the
	 * change broadcast or the write fails; while false, the receiver ignores wallpaper changes.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Cell size and column count are computed in onCreate; layoutType 1 selects a spaced grid, and
	 * 0 or any other value a plain list.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1;
	
	/**
	 * Binds one square thumbnail per entry of the photo index string array; the item count is that
	 * array's length and each position maps to an asset path under the gallery folder.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * One grid cell: forwards taps to the listener with the current adapter position and
		 * builds the long-press menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);
				// Without either action the cell gets no context-menu listener, so a long press
				// shows nothing.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// The thumbnail is forced square at the cell size the activity computed, so
					// every cell in the grid has the same size.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			public final void onClick(View view) {
				if (this.clickListener != null) {
					// getAdapterPosition is passed on unchanged and can be NO_POSITION (-1) while
					// the item is being removed.
					this.clickListener.openPhotoDetail(getAdapterPosition());
				}
			}

			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				int position = getAdapterPosition();

				if (wallpaperEnabled) {
					// The menu item id is the adapter position and the group id selects the
					// action, 1 for wallpaper and 3 for share; onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		private final LayoutInflater inflater;
		
		private ImageCache imageCache = null;
		Resources resources;
		int photoFilesRes = R.array.Gallery147403_photo_index_files;
		String photoFiles[];

		private int itemSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int itemSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}

		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * The view's tag is set to the asset path before the cache lookup, and the cache is handed
		 * an ImageLoadTask for this view and path. On a hit the drawable is shown at once and the
		 * tag cleared.
		 */
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				// For example, an index entry named a.jpg at this position gives
				// Gallery147403/gallery_787640_706873_147403/a.jpg.
				final String path = "Gallery147403/gallery_787640_706873_147403/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, path);
				photoViewHolder.thumbnail.setTag(path);
				BitmapDrawable cachedImage = imageCache.get(path, task);
				if (cachedImage != null) {
					photoViewHolder.thumbnail.setImageDrawable(cachedImage);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without attaching to the parent; RecyclerView adds the view itself.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view, itemSize, this.clickListener);
		}
	}
	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;
	
	PhotoAdapter photoAdapter;
	
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Decodes items built by PhotoViewHolder: the item id is the photo position and the group id
	 * the action. Id -1 and unknown groups go to the superclass; groups 1, 2 and 3 return true
	 * even when nothing is done.
	 */
	public boolean onContextItemSelected(final MenuItem item) {
		boolean result = true;

		final int itemId = item.getItemId();
		if (itemId == -1) {
			result = super.onContextItemSelected(item);
		} else {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// Stored before the permission check so both the rationale dialog and
						// onRequestPermissionsResult resume with the same photo.
						pendingRequestCode = 2;
						pendingItemPosition = itemId;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// After an earlier denial the rationale dialog asks first; only its
							// positive button requests the permission, while cancel simply closes
							// it.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery147403.this,  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
												break;
											default:
												break;
										}

									}
								};
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}

						} else {
							// Permission already held, so the wallpaper flow runs at once.
							setAsWallpaper(this.pendingItemPosition);
						}
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent sendIntent = null;

						if (shareEnabled) {
							sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");

							String assetPath = getPhotoAssetPath(itemId);

							if (assetPath != "") {
								// The stream extra points at the asset through the
								// FileAssetProvider content URI with the relative asset path
								// appended, and the intent is then wrapped in a chooser.
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706873.app787640.provider.FileAssetProvider/" + assetPath));

								sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							} else {
								// An empty asset path leaves no intent, so nothing is started.
								sendIntent = null;
							}
						}

						if (sendIntent != null) {
							startActivity(sendIntent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}

		return result;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperReceiver, filter);

		if (themeId == -1) {
			themeId = AppSettings.getThemeId(this);
		}
		
		setupLayout();

		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Worked example: a 1080x1920 display gives min(360, 640) = 360 and 3 columns with no
			// remainder, so cells stay 360. At 1920x1080, 1920/360 = 5 with a remainder, so the
			// count rounds up to 6 and cells shrink to 1920/6 = 320, filling the width.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			
			if (spanCount < (double)display.getWidth()/itemWidth) {
				++spanCount;
			}
			
			itemWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
	
			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, itemWidth, this);
			if (layoutType == 1) {
				// Spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		AdHelper.loadBanner(this, this.findViewById(R.id.contentAdLayout));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(this.wallpaperReceiver);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	private Uri saveImageToGallery(int position, boolean forWallpaper) {
		Uri newUri = null;
		File newFile = null;
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String deviceDirectory = "";
				String filename = assetUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}
				// The public Pictures directory API needs API level 8; older devices build the
				// same folder under the external storage root.
				File deviceFolder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
						? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sepeda Ontel Wallpaper") :
						new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sepeda Ontel Wallpaper");
						
				// Creates the folder chain on first use.
				if (!deviceFolder.exists()) deviceFolder.mkdirs();
				deviceDirectory = deviceFolder.getAbsolutePath();
			
				if (deviceDirectory != null) {
					deviceDirectory = uniqueFilePath(deviceDirectory, filename, extension);
				}
			
				if (deviceDirectory != null) {
					newUri = Uri.parse(deviceDirectory);
					
					if (newUri != null) {
						newFile = new File(newUri.getPath());
					}
				}
				
				if (newFile != null) {
					try {
						// openFd works only for assets stored uncompressed; otherwise it throws
						// IOException, and this method returns null.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), newFile);
					
						// sendBroadcast returns before the scan completes, which is why
						// setAsWallpaper also handles a MediaStore row that does not exist yet.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
					} catch (IOException e) {
						e.printStackTrace();
						newUri = null;
					}
				}
			}
		}
		
		return newUri;
	}
	
	private static String uniqueFilePath(String directory, String filename, String extension) {
		String filePath = filename + extension;
    	File deviceFile = new File(directory, filePath);
    	
    	int fileIndex = 0;
    	while (deviceFile.exists()) {
    		++fileIndex;
    		filePath = filename + fileIndex + extension;
    		deviceFile = new File(directory, filePath);
    	}
    	
    	return "file://" + directory + File.separator + filePath;
    }
	
	/**
	 * Copies the asset in 8 KiB chunks; both streams are closed in finally, input before output,
	 * and any IOException is logged and rethrown so saveImageToGallery can return null.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
	    InputStream in = null;
	    OutputStream out = null;

	    try {
	    	byte[] buffer = new byte[8 * 1024];
	    	
	        in = new BufferedInputStream(asset.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(targetFile));

	        int length;
	        while ((length = in.read(buffer)) != -1) {
	            out.write(buffer, 0, length);
	        }
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	        try {
	            if (in != null) in.close();
	            if (out != null) out.close();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        	throw e;
	        }
	    }
	}

	protected void onPause() {
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:

				// An interrupted request delivers empty grantResults, in which case the wallpaper
				// is not set.
				if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemPosition);
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

        /**
         * Reads photo_files, not the adapter's photo_index_files, using the same position, so
         * entries of both arrays must correspond. An empty entry yields an empty path; a position
         * outside the array throws.
         */
        private String getPhotoAssetPath(int index) {
                String result = "";

                String[] fileNames = getResources().getStringArray(R.array.Gallery147403_photo_files);
                String fileName = fileNames[index];
                if (fileName != "") {
                        result = "Gallery147403/gallery_787640_706873_147403/" + fileNames[index];
                }

        return result;
        }

	/**
	 * Gives the user a way to set the photo at a position as wallpaper, on failure showing a
	 * toast. Shows nothing when wallpaper support is off.
	 */
	private void setAsWallpaper(int position) {
		Uri newUri = null;
		Cursor imgCursor = null;
		Intent intent = null;
		InputStream inputStream = null;
		Intent chooser = null;
		int imageId = 0;

		if (wallpaperEnabled) {
			String assetPath = null;
			String realPath = null;

			// On Gingerbread and later, or when WallpaperCompat reports attach-data support, the
			// chooser route is used; otherwise the asset is streamed straight into
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.canAttachData()){
				if (wallpaperEnabled) {
					assetPath = getPhotoAssetPath(position);

					if (assetPath != "") {
						// saveImageToGallery returns null when the photo could not be saved.
						newUri = saveImageToGallery(position, wallpaperEnabled);
						if (newUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File tempImageFile = new File(newUri.getPath());
						realPath = tempImageFile.getAbsolutePath(); // the fetched file

						imgCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{realPath},
								null);
						if (imgCursor != null && imgCursor.moveToFirst()) {
							imageId = imgCursor.getInt(imgCursor.getColumnIndex(MediaStore.Images.Media._ID));
							newUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} else if (tempImageFile.exists()) {
							ContentValues values = new ContentValues();

							values.put(MediaStore.Images.Media.DATA, realPath);

							newUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (imgCursor != null) imgCursor.close();

						if (newUri != null) {
							intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(newUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Read and write grants let the chosen app open the URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// The chooser is started as a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e1) {
								// When no app handles the chooser, the system wallpaper picker is
								// tried; without one, the asset is written directly through
								// WallpaperManager.
								if (WallpaperCompat.hasWallpaperPicker()) {
									WallpaperCompat.openWallpaperPicker(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// Set before setStream so the broadcast that follows
												// a successful write produces the success toast;
												// cleared again if reading or writing fails.
												wallpaperPending = true;
												inputStream = getResources().getAssets().open(assetPath);
												try {
													WallpaperManager.getInstance(this).setStream(inputStream);
												} finally {
													inputStream.close();
												}
											} catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e2) {
									}
								}

							}
						}
					}
				}
			} else {
				assetPath = getPhotoAssetPath(position);

				if (assetPath != "") {
					try {
						// Same direct write as the fallback above: the flag is raised first and
						// lowered on IOException.
						wallpaperPending = true;
						inputStream = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}
					} catch (IOException e2) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		} 
		
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery147403_activity_title);
	}
	
	@Override
	protected final boolean isBannerEnabled() {
		return false;
	}

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast once per change this screen
	 * started, then clears the flag.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		public final void onReceive(Context context, Intent intent) {
			if (Gallery147403.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery147403.this.wallpaperPending = false;
			}
		}
	}

	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final boolean isAdEnabled() {
		return appHelper.shouldShowAds(this, "none");
	}

	/**
	 * Resolves the detail activity by class name, clears any instances above it and passes the
	 * position as index_position; if the class cannot be found, nothing happens.
	 */
	public final void openPhotoDetail(final int position) {
		try {
			Class clazz = Class.forName("com.mivorio.dev706873.app787640.Gallery147403_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			IntentLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {

		}
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
}
