/*
 * A recognized line: its box and a final word list that the parser fills in place through
 * getWords.
 */
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

public class Line {

	private Rect boundingBox;
	private final List<Word> words = new ArrayList<>();

	public Rect getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(Rect boundingBox) {
		this.boundingBox = boundingBox;
	}

	public List<Word> getWords() {
		return words;
	}
}
