package com.code.epoch.core.mvc;

import static org.junit.Assert.assertEquals;

import com.code.epoch.core.mvc.models.SampleModel;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ModelAopTest {

	@Test
	public void settersOfASpringManagedModelFirePropertyChangesUnlessTurnedOff() {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("model-aop-context.xml")) {
			SampleModel model = context.getBean(SampleModel.class);
			List<PropertyChangeEvent> events = new ArrayList<>();
			model.addPropertyChangeListener(events::add);
			model.setTitle("a");
			model.setTitle("a");
			model.setNote("n");
			assertEquals(1, events.size());
			assertEquals("title", events.get(0).getPropertyName());
			assertEquals("a", events.get(0).getNewValue());
			assertEquals("n", model.getNote());
		}
	}
}
