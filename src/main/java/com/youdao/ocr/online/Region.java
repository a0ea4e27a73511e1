/*
 * A text block and its box; a reply region without "lines" keeps an empty list, never null.
 */
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

public class Region {

	private Rect boundingBox;
	private final List<Line> lines = new ArrayList<>();

	public Rect getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(Rect boundingBox) {
		this.boundingBox = boundingBox;
	}

	public List<Line> getLines() {
		return lines;
	}
}
