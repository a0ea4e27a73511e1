/*
 * A recognized word: the text and box the parser reads from its "text" and "boundingBox".
 */
package com.youdao.ocr.online;

public class Word {

	private String text;
	private Rect boundingBox;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Rect getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(Rect boundingBox) {
		this.boundingBox = boundingBox;
	}
}
