/*
 * Static helpers that move attachments between base64 payloads and cache files, and that look up
 * names by key. saveAttachement decodes payloads into the app cache directory and returns gallery
 * beans pointing at the written files; getAttachments and getLogisticAttachments turn such beans
 * back into upload objects by re-encoding the files. The lookup methods return the name from the
 * first entry whose key matches, or "" when none does or an exception is caught.
 * checkMenuPermission pairs an integer permission list, such as the one XgMenuUtils delivers, with
 * a JSON menu definition and removes the entries marked NO_PERMISSION.
 */
package com.jalrobex.util.studentwork;

import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.LogisticAttachment;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.entity.zhcp.tsjf.Tsjfxm;
import com.jalrobex.entity.zhcp.zsjs.FzdjList;
import com.jalrobex.entity.zhcp.zsjs.ZsjsResult;
import com.jalrobex.entity.zhcp.zsjs.Zsjsjbdj;
import com.jalrobex.entity.zhcp.zsjs.Zsjsxm;
import com.jalrobex.globalvariable.GacaVarible;
import com.jalrobex.util.file.FileBase64Utils;
import com.jalrobex.util.file.FilesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XgUtils {

	/**
	 * 将附件解码后保存到缓存目录
	 * 
	 * @param attachmentDownList
	 * @return
	 */
	public static List<GalleryImageviewBean> saveAttachement(Context context,
			List<AttachmentDown> attachmentDownList) {
		List<GalleryImageviewBean> galleryImageviewBeans = new ArrayList<GalleryImageviewBean>();
		if (attachmentDownList != null) {
			if (attachmentDownList.size() > 0) {
				try {
					// The pattern matches one CJK character, and matches() needs the whole string
					// to fit it, so the check below skips only a payload that is exactly one such
					// character; "abc" or any longer text is decoded.
					Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

					for (int i = 0; i < attachmentDownList.size(); i++) {
						String base64 = attachmentDownList.get(i)
								.getBinaryContent();
						if (!TextUtils.isEmpty(base64)) {

							// 非汉字
							Matcher m = p.matcher(base64);
							if (!m.matches()) {
								// A payload that is not valid base64 throws here; the catch sits
								// outside the loop, so later attachments are skipped and only the
								// beans added so far are returned.
								byte[] buffer = Base64.decode(base64,
										Base64.DEFAULT);
								// 文件名称
								String fileName = attachmentDownList.get(i)
										.getFjmc();
								String cachePath = FilesUtils.getCachePath(context);
								// The file name comes from the attachment, so it may contain
								// separators or ".." segments; the check below rejects any path
								// that resolves outside cachePath.
								String path = cachePath + "/" + fileName;

								// A bean is added only when the path stays inside the cache and
								// saveFile reports success; otherwise that attachment is left out
								// without notice.
								if (isInsideFolder(cachePath, path)
										&& FilesUtils.saveFile(path, buffer)) {
									GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
									galleryImageviewBean.setPath(path);
									galleryImageviewBean
											.setFjzj(attachmentDownList.get(i)
													.getFjzj());
									galleryImageviewBeans
											.add(galleryImageviewBean);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return galleryImageviewBeans;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator keeps
	 * a sibling from passing: with base "/cache", the path "/cache2/f" fails because it does not
	 * start with "/cache/".
	 */
	private static boolean isInsideFolder(String folder, String path)
			throws IOException {
		String basePath = new File(folder).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	/**
	 * arrays 转集合
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static List<String> getStringList(Context context, int resId) {
		List<String> stringList = new ArrayList<String>();
		String[] strings = context.getResources().getStringArray(resId);
		for (int i = 0; i < strings.length; i++) {
			stringList.add(strings[i]);
		}
		return stringList;
	}

	/**
	 * 遍历
	 * 
	 * @return
	 */
	public static String getZhcpZsjsXmmc(String xmzj, ZsjsResult zsjsResult) {
		// The first matching entry wins; a null xmzj or zsjsResult throws a NullPointerException
		// that is caught, so the result is "".
		String xmmc = "";
		try {
			List<Zsjsxm> zsjsxms = zsjsResult.getZsjsxm();
			if (zsjsxms != null && zsjsxms.size() > 0) {
				for (Zsjsxm zsjsxm : zsjsxms) {
					if (!xmzj.equals(zsjsxm.getXmzj())) {
						continue;
					}
					xmmc = zsjsxm.getXmmc();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xmmc;
	}

	/**
	 * 获取级别名称
	 * 
	 * @param jbzj
	 * @param zsjsResult
	 * @return
	 */
	public static String getZhcpZsjsJbmc(String jbzj, ZsjsResult zsjsResult) {
		String jbmc = "";
		try {
			List<Zsjsjbdj> zsjsjbdjs = zsjsResult.getZsjsjbdj();
			if (zsjsjbdjs != null && zsjsjbdjs.size() > 0) {
				for (Zsjsjbdj zsjsjbdj : zsjsjbdjs) {
					if (!jbzj.equals(zsjsjbdj.getJbzj())) {
						continue;
					}
					jbmc = zsjsjbdj.getJbmc();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jbmc;
	}

	/**
	 * 获取等级名称
	 * 
	 * @param djzj
	 *            等级主键
	 * @param jbzj
	 *            级别主键
	 * @param zsjsResult
	 * @return
	 */
	public static String getZhcpZsjsDjmc(String djzj, String jbzj,
			ZsjsResult zsjsResult) {
		String djmc = "";
		try {
			// Two-stage lookup: first the level entry whose jbzj matches, then the grade within
			// its FzdjList whose key equals djzj; if no level matches, fzdjLists stays null and ""
			// is returned.
			List<Zsjsjbdj> zsjsjbdjs = zsjsResult.getZsjsjbdj();
			if (zsjsjbdjs != null && zsjsjbdjs.size() > 0) {
				List<FzdjList> fzdjLists = null;
				for (Zsjsjbdj zsjsjbdj : zsjsjbdjs) {
					if (!jbzj.equals(zsjsjbdj.getJbzj())) {
						continue;
					}
					fzdjLists = zsjsjbdj.getFzdjList();
					break;
				}
				if (fzdjLists != null && fzdjLists.size() > 0) {
					for (FzdjList fzdjList : fzdjLists) {
						if (!djzj.equals(fzdjList.getFzdjzj())) {
							continue;
						}
						djmc = fzdjList.getDjmc();
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return djmc;
	}

	/**
	 * 将图片集合转换为附件集合
	 * 
	 * @param galleryImageviewBeans
	 * @return
	 */
	public static List<Attachment> getAttachments(
			List<GalleryImageviewBean> galleryImageviewBeans) {
		List<Attachment> attachments = new ArrayList<Attachment>();
		if (galleryImageviewBeans != null && galleryImageviewBeans.size() > 0) {
			for (GalleryImageviewBean galleryImageviewBean : galleryImageviewBeans) {
				String filePath = galleryImageviewBean.getPath();
				String fjzj = galleryImageviewBean.getFjzj();
				Attachment attachment = new Attachment();
				// An empty fjzj marks a new local file, which is sent base64-encoded with its type
				// taken from the extension; a bean with a key sends only the key and file name.
				if (TextUtils.isEmpty(fjzj)) {
					attachment.setBinaryContent(FileBase64Utils
							.getBase64(filePath));
					attachment
							.setFjlx(FilesUtils.getFileExtension(filePath));
					attachment.setFjmc(FilesUtils.getFileName(filePath));
					attachment.setFjzj("");
				} else {
					attachment.setFjzj(fjzj);
					attachment.setBinaryContent("");
					attachment.setFjlx("");
					attachment.setFjmc(FilesUtils.getFileName(filePath));
				}

				attachments.add(attachment);
			}
		}
		return attachments;
	}

	/**
	 * 将图片集合转换为附件集合 ，用于物流
	 * 
	 * @param galleryImageviewBeans
	 * @return
	 */
	public static List<LogisticAttachment> getLogisticAttachments(
			List<GalleryImageviewBean> galleryImageviewBeans) {
		List<LogisticAttachment> attachments = new ArrayList<LogisticAttachment>();
		if (galleryImageviewBeans != null && galleryImageviewBeans.size() > 0) {
			for (GalleryImageviewBean galleryImageviewBean : galleryImageviewBeans) {
				String filePath = galleryImageviewBean.getPath();
				LogisticAttachment attachment = new LogisticAttachment();
				attachment
						.setBinaryContent(FileBase64Utils.getBase64(filePath));
				// The type is the constant "5" for every file, not derived from the extension as
				// in getAttachments.
				attachment.setFjlx("5");
				attachment.setFjmc(FilesUtils.getFileName(filePath));
				attachments.add(attachment);
			}
		}
		return attachments;
	}

	/**
	 * 根据项目主键寻找项目名称
	 * 
	 * @param xmzj
	 * @param tsjfxms
	 * @return
	 */
	public static String getTsjfXmmc(String xmzj, List<Tsjfxm> tsjfxms) {
		try {
			// A null list or null xmzj throws a NullPointerException that is caught, so the result
			// is "".
			for (Tsjfxm tsjfxm : tsjfxms) {
				if (!xmzj.equals(tsjfxm.getTsjfxmzj())) {
					continue;
				}
				return tsjfxm.getXmmc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 根据权限结果集剔除无权限的菜单
	 * 
	 * @param menuResultList
	 * @return
	 */
	public static List<MenuBean> checkMenuPermission(List<Integer> menuResultList,String menuJson) {
		List<MenuBean> menuBeans = new ArrayList<MenuBean>();
		// A null or empty permission list returns an empty list without parsing menuJson, so no
		// menu entries are shown.
		if (menuResultList!=null && menuResultList.size()>0) {
			// The anonymous subclass keeps the generic List<MenuBean> type, which Gson needs in
			// order to build MenuBean elements.
			TypeToken<List<MenuBean>> t= new TypeToken<List<MenuBean>>() {};
			menuBeans = new Gson().fromJson(menuJson, t.getType());
			List<Integer> indexList = new ArrayList<Integer>();
			// Position i in the permission list matches position i in the parsed menuJson, and
			// NO_PERMISSION (0) marks an entry to drop.
			for (int i = 0; i < menuResultList.size(); i++) {
				int permission = menuResultList.get(i);
				if (permission == GacaVarible.NO_PERMISSION) {
					indexList.add(i);
				}
			}
			if (indexList.size()>0) {
				// Removal runs from the highest index down so that earlier positions stay valid:
				// permissions [1,0,1,0] give indexList [1,3], removing 3 and then 1 leaves menus 0
				// and 2. An index past the end of the menu list throws IndexOutOfBoundsException,
				// which is not caught here.
				for (int i = indexList.size()-1; i >= 0; i--) {
					int position = indexList.get(i);
					menuBeans.remove(position);
				}
				
				return menuBeans;
			}
		}
		return menuBeans;
	}
}
