/*
 * Holds one custom sticker: a nullable Long id, its URL string and an int seq, read and written
 * through plain getters and setters and stored by CustomStickerDao.
 */
package com.weldania.model;

public class CustomSticker {
	  private Long customStickerId;
	  
	  private String customStickerUrl;
	  
	  /**
	   * Primitive int, so it is 0 after the empty constructor and can never be null.
	   */
	  private int seq;
	  
		public CustomSticker(){
		}
		
		public CustomSticker(Long customStickerId, String customStickerUrl,
				int seq) {
			this.customStickerId = customStickerId;
			this.customStickerUrl = customStickerUrl;
			this.seq = seq;
		}

		public Long getCustomStickerId() {
			return customStickerId;
		}

		public String getCustomStickerUrl() {
			return customStickerUrl;
		}

		public int getSeq() {
			return seq;
		}

		public void setCustomStickerId(Long customStickerId) {
			this.customStickerId = customStickerId;
		}

		public void setCustomStickerUrl(String customStickerUrl) {
			this.customStickerUrl = customStickerUrl;
		}

		public void setSeq(int seq) {
			this.seq = seq;
		}
}
