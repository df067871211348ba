/*
 * Checks the validation layer that AbstractView puts around a bound text field. PersonController
 * declares a NotBlank constraint on its name getter and fires property changes from its setters,
 * and PersonView binds one field to name and one to remark and wraps each in a layer. The layer's
 * ValidationModel starts as REQUIRED for a constrained property. It turns to ERROR with the
 * constraint's message when the value is emptied, and to OK when it is filled. validate() on the
 * controller reports the result and writes the message to the shell's tip bar.
 */
package com.code.epoch.shell.mvc;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.application.CBeanFactory;
import com.code.epoch.swing.tipbar.PlainTipbar;
import com.code.epoch.swing.validation.ValidationModel;
import com.code.epoch.swing.validation.ValidationModel.ValidStatus;

import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JTextField;

import org.hibernate.validator.constraints.NotBlank;
import org.junit.Test;

public class ValidationTest {

	/**
	 * The constraint sits on the getter, and each setter fires a change with the old and new
	 * values so the bound field and the validation layer update.
	 */
	public static class PersonController extends AbstractController {
		private String name = "张三";
		private String remark = "";

		@NotBlank(message = "姓名不能为空")
		public String getName() {
			return name;
		}

		public void setName(String newValue) {
			String oldValue = name;
			name = newValue;
			firePropertyChange("name", oldValue, newValue);
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String newValue) {
			String oldValue = remark;
			remark = newValue;
			firePropertyChange("remark", oldValue, newValue);
		}

		/**
		 * Exposes the protected validate() to the test.
		 */
		boolean check() {
			return validate();
		}
	}

	static class PersonView extends AbstractView<PersonController> {
		JTextField nameField;
		JTextField remarkField;
		JLayer<JComponent> layer;
		JLayer<JComponent> remarkLayer;

		PersonView(PersonController controller) {
			super(controller);
		}

		@Override
		protected void initBindings() {
			// The fields are created here, bound by property name. initComponents wraps these same
			// fields, so it relies on this method having run first.
			nameField = createTextField("name");
			remarkField = createTextField("remark");
		}

		@Override
		protected void initActions() {
		}

		@Override
		protected void initEventHandling() {
		}

		@Override
		protected void initComponents() {
			layer = wrapValidation(nameField);
			getContentPane().add(layer);
			remarkLayer = wrapValidation(remarkField);
			getContentPane().add(remarkLayer);
		}
	}

	@Test
	public void aNotBlankFieldIsRequiredThenErrorWhenEmptiedOkWhenFilledAndValidateTipsTheMessage() throws Exception {
		CBeanFactory.initialize("applicationContext.xml");
		CBeanFactory.load();
		EpochShell shell = new EpochShell();
		// The tip bar is set on the shell so validate() has somewhere to show its message.
		PlainTipbar tipbar = onEdt(PlainTipbar::new);
		shell.setTipbar(tipbar);
		PersonController controller = new PersonController();
		PersonView view = onEdt(() -> new PersonView(controller));
		ValidationModel model = field(view.layer.getUI(), "model");
		// The starting name is not blank, yet the status is REQUIRED before any edit.
		assertEquals(ValidStatus.REQUIRED, model.getStatus());
		assertTrue(view.getValidable(view.nameField));

		onEdtDo(() -> controller.setName(""));
		assertEquals(ValidStatus.ERROR, model.getStatus());
		assertEquals("姓名不能为空", model.getValidMessage());
		// validate() returns false while the name is blank.
		assertFalse(onEdt(controller::check));
		assertEquals("姓名不能为空", ((JLabel) field(tipbar, "jMsgLabel")).getText());

		onEdtDo(() -> controller.setName("李四"));
		// The binding carries the controller's new value into the field.
		assertEquals("李四", view.nameField.getText());
		assertEquals(ValidStatus.OK, model.getStatus());
		assertTrue(onEdt(controller::check));

		// a property without constraints gets a layer with no status
		assertNull(((ValidationModel) field(view.remarkLayer.getUI(), "model")).getStatus());
		// a layer whose field carries no validable flag paints without its icon
		onEdtDo(() -> {
			view.nameField.putClientProperty("validable", null);
			// Giving the layer a size gives it an area to paint.
			view.layer.setSize(100, 30);
			view.layer.paint(new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB).createGraphics());
		});
		assertNull(view.nameField.getToolTipText());
	}
}
