/*
 * Loads the Spring context through CBeanFactory and gets SampleModel from it, so its setters run
 * through the model aspect. A listener collects the property change events. Setting an equal value
 * fires nothing, a setter marked fire = false fires nothing, and each event names the property
 * after its setter.
 */
package com.code.epoch.core.mvc;

import static org.junit.Assert.assertEquals;

import com.code.epoch.core.mvc.models.SampleModel;
import com.code.epoch.shell.application.CBeanFactory;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ModelAopTest {

	@Test
	public void settersOfASpringManagedModelFirePropertyChangesUnlessTurnedOff() {
		CBeanFactory.initialize("applicationContext.xml");
		CBeanFactory.load();
		SampleModel model = CBeanFactory.getBean(SampleModel.class);
		List<PropertyChangeEvent> events = new ArrayList<>();
		model.addPropertyChangeListener(events::add);
		model.setTitle("a");
		model.setTitle("a");
		model.setNote("n");
		assertEquals(1, events.size());
		// setTitle gives title: set is dropped and the first letter lowered.
		assertEquals("title", events.get(0).getPropertyName());
		assertEquals("a", events.get(0).getNewValue());
		assertEquals("n", model.getNote());

		// a property named with two capitals keeps its name, as JavaBeans has it
		model.setURL("u");
		assertEquals(2, events.size());
		assertEquals("URL", events.get(1).getPropertyName());
	}
}
