/*
 * Plain holder for one image group: a name, a count field and its image items.
 */
package com.evneno.skwy.common.album.util;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
