/*
 * A Spring component model with plain setters that fire no events themselves; the events come from
 * ModelAop around the setters of the managed bean.
 */
package com.code.epoch.core.mvc.models;

import com.code.epoch.core.annotation.PropertyChange;
import com.code.epoch.core.mvc.AbstractModel;

import org.springframework.stereotype.Component;

/** A model whose setters fire nothing themselves: ModelAop fires for them. */
@Component
public class SampleModel extends AbstractModel {
	private String title;
	private String note;
	private String URL;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	/**
	 * Tells the aspect to fire nothing for this setter, so setNote changes the value silently.
	 */
	@PropertyChange(fire = false)
	public void setNote(String note) {
		this.note = note;
	}
}
