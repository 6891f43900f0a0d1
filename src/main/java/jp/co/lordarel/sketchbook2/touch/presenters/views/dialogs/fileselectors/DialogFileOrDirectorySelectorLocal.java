/*
 * Lets the user browse the local file system through a chain of AlertDialogs, building one per
 * directory in openDirectory, and reports the chosen File to a listener. openDirectory lists a
 * location, only subdirectories when mOpenDirectory is set, and adds an extra first row for going
 * up whenever the mDirectorys stack is non-empty. onClick is the list's listener and maps a tapped
 * row back into mFileList. Tapping a directory pushes the current path and opens that directory,
 * the up row pops a path, and a file, OK, or an empty directory is reported to the listener.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.Stack;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

public class DialogFileOrDirectorySelectorLocal implements DialogInterface.OnClickListener{

	public static final String TAG = DialogFileOrDirectorySelectorLocal.class.getSimpleName();
	private int mSelectedItemIndex = -1;
	private Context context;
	private FileOrDirectorySelectionListener mListener;
	private String mCurrDirectory;
	private File mLastSelectedItem;
	/**
	 * Holds the paths of parent directories, pushed on each descent; its size alone decides
	 * whether row 0 is the up entry.
	 */
	private Stack<String> mDirectorys = new Stack<>();
	/**
	 * Holds the entries of the directory on screen, in listFiles order and without the up row.
	 */
	private File[] mFileList;
	private boolean mOpenDirectory;
	/* ダイアログの戻り値 */
	private boolean dialogResult = true;

	/*
	 * 選択結果を受け取るインタフェース
	 */
	public interface FileOrDirectorySelectionListener
	{
		/**
		 * ファイルが選択された
		 */
		public void onFileOrDirectorySelected(File file);
	}

	/**
	 * コンストラクタ
	 * 【注意】
	 * ダイアログのコンテキストは必ずActivityを使用すること
	 * @param context
	 * @param listener
	 * @param openDirectory
	 */
	public DialogFileOrDirectorySelectorLocal(Context context, FileOrDirectorySelectionListener listener, boolean openDirectory)
	{
		this.context = context;
		mListener = listener;
		mOpenDirectory = openDirectory;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.mSelectedItemIndex = which;
		if(mFileList!=null)
		{
			int itemIndex = mSelectedItemIndex;
			// Removes the up row's offset: with a non-empty stack, row 0 gives -1 and goes up, and
			// row 3 gives mFileList[2].
			if(this.mDirectorys.size()>0)itemIndex--;
			if(itemIndex<0)
			{
				openDirectory(mDirectorys.pop());
			}
			else
			{
				mLastSelectedItem = mFileList[itemIndex];
				if(mLastSelectedItem.isDirectory())
				{
					// Pushes before opening so that the next up row returns to this directory.
					mDirectorys.push(this.mCurrDirectory);
					openDirectory(mLastSelectedItem.getAbsolutePath());
				}
				else
				{
					mListener.onFileOrDirectorySelected(mLastSelectedItem);
				}
			}
		}
	}

	/**
	 * 指定されたロケーションのファイルを表示する
	 * @param location
	 */
	public void openDirectory(String location)
	{
		try
		{
			if(this.mOpenDirectory)
			{
				//フォルダの場合のみ処理
				mFileList = new File(location).listFiles(new FileFilter(){
					@Override
					public boolean accept(File pathname) {
						if(pathname.isDirectory())
						{
							return true;
						}
						return false;
					}
				});
			}
			else
			{
				mFileList = new File(location).listFiles();
			}
			mCurrDirectory = location;
			// listFiles returns null when the path is not a readable directory, and the parent is
			// then popped and opened. If the stack is empty, the EmptyStackException falls to the
			// generic catch below and only a log line results.
			if(mFileList==null)
			{
				//指定されたパスのファイルが存在しなかった場合、一つ上のディレクトリを開く
				openDirectory(this.mDirectorys.pop());
				return;
			}
			// This reports the directory being opened.
			if(mFileList.length<=0)
			{
				//ファイルがないディレクトリを選択したので
				//ディレクトリ名が返されるようにしておく。
				mListener.onFileOrDirectorySelected(new File(location));
				return;
			}

			CharSequence[] fileNames;
			int offset=0;
			if(mDirectorys.size()>0)
			{
				//上位ディレクトリへ戻る項目の追加
				fileNames = new String[mFileList.length + 1];
				fileNames[0] = context.getString(R.string.dialog_file_and_directory_selector_above);
				offset = 1;
			}
			else {
				//上位ディレクトリへ戻る項目は不要
				fileNames = new String[mFileList.length];
			}
			// Names start at offset so that each row equals its mFileList index plus one when the
			// up row exists, matching the decrement in onClick.
			int i = offset;
			for(File file:mFileList)
			{
				if(file.isDirectory())
				{
					fileNames[i] = file.getName() + "/";
				}
				else
				{
					fileNames[i] = file.getName();
				}
				i++;
			}
			new AlertDialog.Builder(context, StyleUtl.versionStyle())
					.setTitle(mCurrDirectory)
					.setItems(fileNames, this)
					.setPositiveButton(R.string.caption_btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK reports the directory currently shown, mCurrDirectory.
							dialogResult = true;
							mListener.onFileOrDirectorySelected(new File(mCurrDirectory));
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogResult = false;
							dialog.dismiss();
						}
					})
					.show();

		}
		catch(SecurityException e)
		{
			Log.e("SecurityException", e.getMessage());
		}
		catch(Exception e)
		{
			Log.e("Exception", String.valueOf(e.getMessage()), e);
		}
	}

	/**
	 * Stays true until Cancel is pressed; OK sets it back to true.
	 */
	public boolean getDialogResult() {
		return dialogResult;
	}
}
