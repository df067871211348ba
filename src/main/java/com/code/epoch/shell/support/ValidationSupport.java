/*
 * Wraps an input component in a JLayer whose ValidLayerUI displays a ValidationModel, and keeps
 * that model in step with Bean Validation of one bean property. createValidationLayer first seeds
 * the model from the property's constraint metadata. It then registers a ValidationUpdateHandler
 * on the property's value model, which revalidates the bean on every change and sets OK, or ERROR
 * with the violation messages. These updates run only for views marked with setValidable(true).
 */
package com.code.epoch.shell.support;

import com.code.epoch.swing.validation.ValidLayerUI;
import com.code.epoch.swing.validation.ValidationModel;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.metadata.ConstraintDescriptor;
import javax.validation.metadata.PropertyDescriptor;

import org.hibernate.validator.constraints.NotBlank;

public class ValidationSupport {
	
	public static final String PROPERTY_VALIDLAYER = "validLayer";
	
	private static String INFO_REQUIRED = "必填项";
	private static String INFO_CONSTRAIN = "须按要求填写";
	
	/**
	 * A single Validator is built at class load and shared by layer creation and every handler.
	 */
	private static Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	public static JLayer<JComponent> createValidationLayer(JComponent view, PresentationModel<Model> presentationModel, String property) {
		ValidationModel validModel = new ValidationModel();

		// A property without constraints has no descriptor and takes the empty set.
		PropertyDescriptor descriptor = validator.getConstraintsForClass(presentationModel.getBean().getClass()).getConstraintsForProperty(property);
		Set<ConstraintDescriptor<?>> set = null == descriptor ? Collections.emptySet() : descriptor.getConstraintDescriptors();
		// Any constraint first gives INFO, and a NotBlank anywhere in the set then upgrades the
		// status to REQUIRED. A property with no constraints keeps the model's initial state.
		if(set.size() > 0){
			validModel.setStatus(ValidationModel.ValidStatus.INFO);
			validModel.setValidMessage(INFO_CONSTRAIN);
			for(ConstraintDescriptor<?> cd : set){
				if(cd.getAnnotation() instanceof NotBlank){
					validModel.setStatus(ValidationModel.ValidStatus.REQUIRED);
					validModel.setValidMessage(INFO_REQUIRED);
				}
			}
		}
		
		// The handler and the layer UI share validModel, so the status set on each value change is
		// what the layer shows.
		presentationModel.getModel(property).addValueChangeListener(new ValidationUpdateHandler(view, presentationModel, property, validModel));

		return new JLayer<JComponent>(view, new ValidLayerUI(validModel));
	}
	
    public static class ValidationUpdateHandler implements PropertyChangeListener{

    	private JComponent view;
    	private PresentationModel<Model> presentationModel;
    	private String property;
    	private ValidationModel validModel;
    	

		public ValidationUpdateHandler(JComponent view,
				PresentationModel<Model> presentationModel, String property,
				ValidationModel validModel) {
			super();
			this.view = view;
			this.presentationModel = presentationModel;
			this.property = property;
			this.validModel = validModel;
		}

		@Override
        public void propertyChange(PropertyChangeEvent evt) {

            // Views never marked validable skip revalidation and keep their current status.
            if(!ValidationSupport.getValidable(view)){
            	return;
            }
            
        	// 重新校验
            Set<ConstraintViolation<Model>> set = validator.validateProperty(presentationModel.getBean(), property);
            
            if(set.size() == 0){
            	// 合法
            	validModel.setStatus(ValidationModel.ValidStatus.OK);
            	validModel.setValidMessage(null);
            	return;
            }
            
            // 构造校验提示信息
            StringBuilder strBuf = new StringBuilder();
            for(ConstraintViolation<Model> constraintViolation : set){
                strBuf.append(constraintViolation.getMessage());
                strBuf.append('；');
            }
            // The set is non-empty here, so this only drops the trailing separator: messages a and
            // b give a；b； and then a；b.
            strBuf.deleteCharAt(strBuf.length()-1);
            
            validModel.setStatus(ValidationModel.ValidStatus.ERROR);
            validModel.setValidMessage(strBuf.toString());
        }
        
        /** 被校验的组件 */
        public final JComponent getView() {
            return view;
        }
        
        
        public final ValidationModel getValidModel() {
            return validModel;
        }

        
    }
    
    /**
     * Stores the flag that getValidable reads. Handlers check it on every change, so toggling it
     * takes effect on the next edit without rebuilding the layer.
     */
    public static void setValidable(JComponent view, boolean validable){
    	view.putClientProperty("validable", validable);
    }
    
    public static boolean getValidable(JComponent view){
    	// A view that never had the flag from setValidable is not validable.
    	return Boolean.TRUE.equals(view.getClientProperty("validable"));
    }
}
