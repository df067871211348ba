/*
 * Builds Swing views bound to a controller, which is resolved from the subclass's generic type
 * argument through CBeanFactory, looked up by name, or passed in directly. Construction then fills
 * a fresh content panel by running four subclass hooks in a fixed order. The create/bind helpers
 * turn String... property paths into controller value models or selection lists. Many of them
 * store the parsed PropertiesParser as the "bindingPath" client property, which wrapValidation
 * later reads to attach a validation layer. The dialog is built lazily on the first getDialog call
 * and closes only when destroy() agrees. Hints go to the content panel or to single components,
 * and tips go to the shared ShellVM validation model.
 */
package com.code.epoch.shell.mvc;

import com.code.epoch.shell.annotation.ViewDialog;
import com.code.epoch.shell.application.CBeanFactory;
import com.code.epoch.shell.mvc.AbstractController.PropertiesParser;
import com.code.epoch.shell.support.HintAssistSupport;
import com.code.epoch.shell.support.ValidationSupport;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.dialog.BasicEscDlg;
import com.code.epoch.swing.dialog.BasicTitleDlg;
import com.code.epoch.swing.validation.ValidationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ComboBoxAdapter;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.Format;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>框架view自定义构建GUI要使用的抽象类，继承自{@link com.jgoodies.binding.adapter.BasicComponentFactory BasicComponentFactory}，这里扩展实现了{@link com.code.epoch.shell.support.ValidationSupport
 * ValidationSupport}的验证机制。</p>
 *
 */
public abstract class AbstractView<T extends AbstractController> extends BasicComponentFactory {
	/**
	 * Used only by buildDialog, to log a failed reflective dialog creation before it falls back to
	 * BasicEscDlg.
	 */
	private final Log logger = LogFactory.getLog(AbstractView.class);
	/** 控件上存放绑定路径解析器的客户端属性名 */
	private static final String PROPERTY_BINDING = "bindingPath";
	
	// 控制器
	protected T controller;
	// 对话框容器,只有进行调用getDialog()后才会被实例化
    private JDialog jDialog = null;
	// 主内容容器
	private JPanel jContentPane;

    /**根据泛型参数指定的controller类型，使用CBeanFactory获取controller初始化view*/
    @SuppressWarnings({"unchecked"})
	public AbstractView(){
		// The type argument is read from the direct superclass declaration. For a subclass
		// declared as extends AbstractView<FooController>, index 0 yields FooController, and that
		// class is used for the bean lookup.
		Type classtype = getClass().getGenericSuperclass();
		if (classtype instanceof ParameterizedType) {
			Class<T> clazz = (Class<T>) ((ParameterizedType)classtype).getActualTypeArguments()[0];
			initView(CBeanFactory.getBean(clazz));
		}else {
			// Reached when the subclass extends the raw AbstractView, so no controller type can be
			// recovered.
			throw new ClassCastException("当前view类：" + getClass() + "，未指定绑定的controller泛型");
		}		
	}
	
	/**根据controller的bean名称及泛型指定的{@link com.code.epoch.shell.mvc.AbstractController AbstractController}类型，使用CBeanFactory寻找bean初始化view*/
	@SuppressWarnings({"unchecked"})
	public AbstractView(String controllerName){
		Type classtype = getClass().getGenericSuperclass();
		if (classtype instanceof ParameterizedType) {
			Class<T> clazz = (Class<T>) ((ParameterizedType)classtype).getActualTypeArguments()[0];
			// The bean is resolved by both its name and the generic type, for cases where several
			// controller beans share one type.
			initView(CBeanFactory.getBean(controllerName, clazz));
		}else {
			throw new ClassCastException("当前view类：" + getClass() + "，未指定绑定的controller泛型");
		}
	}

    /**使用传入的controller实例初始化view*/
    public AbstractView(T controller){
        // No reflection is involved, so this constructor also works for raw subclasses.
        initView(controller);
    }

    /**
     * Runs inside the superclass constructor, so the subclass's own field initializers have not
     * run yet when the hooks execute. A field that a hook assigns is overwritten afterwards if the
     * subclass gives it an explicit initializer.
     */
    private void initView(T controller){
        // Assigned before the hooks run, because the create/bind helpers they call read
        // controller.
        this.controller = controller;
        // 以下为自定义初始化步骤
        // 分为绑定、组件、动作、事件处理
        // (以下方法均为子类抽象实现，使用时按需实现)
        jContentPane = new JPanel();
        // Bindings come first so that the components created next can use the value models they
        // prepare. Actions and event handling are wired after the components exist.
        initBindings();
        initComponents();
        initActions();
        initEventHandling();
		// 查找view的标题提示信息
		String titleHint = HintAssistSupport.getTitleHint(this);
		// A title hint is applied only when HintAssistSupport finds one for this view. Otherwise
		// the panel carries no hint.
		if(titleHint != null){
			setTitleHint(ValidationModel.ValidStatus.INFO, titleHint);
		}
	}

	public T getController() {
		return controller;
	}

	public JPanel getContentPane() {
		return jContentPane;
	}

    /***
     * <p>获取对话框，首次调用时通过{@link #buildDialog()}构建；关闭窗口时只有{@link #destroy()}返回true才会释放对话框</p>
     * @return 构建好的对话框
     */
	public JDialog getDialog() {
        // The dialog is built once and cached. After it is disposed the field still holds it, so
        // later calls return the same dialog object.
        if(jDialog == null){
            jDialog = buildDialog();
            // The default close action is disabled so that the listener below alone decides
            // whether the window closes.
            jDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            jDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // When destroy() returns false the close request is ignored and the dialog
                    // stays open.
                    if (destroy()) {
                        jDialog.dispose();	// 只有destroy()为true时，dialog才会dispose，否则dialog不会关闭
                    }
                }
            });
        }
		return jDialog;
	}

    /**
     * 构建对话框对象，优先按{@link ViewDialog @ViewDialog}指定的类创建，未指定或创建失败时使用{@link com.code.epoch.swing.dialog.BasicEscDlg BasicEscDlg}
     */
    protected JDialog buildDialog() {
        // Default class name, used when the view class carries no @ViewDialog annotation.
        String beanclass ="com.code.epoch.swing.dialog.BasicEscDlg";
        // Stays null without the annotation, so the dialog then gets a null title.
        String title = null;
        boolean modal = true;
        // 根据annotation创建指定对话类
        ViewDialog annotation = getClass().getDeclaredAnnotation(ViewDialog.class);
        if(annotation != null){
            beanclass = annotation.beanclass();
            title = annotation.title();
            modal = annotation.modal();
        }
        JDialog dlg;
        try {
            // Needs an accessible no-arg constructor. Only the three reflective exceptions are
            // caught, so a named class that is not a JDialog raises ClassCastException here
            // instead of falling back.
            dlg = (JDialog) Class.forName(beanclass).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            logger.error("创建对话框失败，将尝试使用默认BasicEscDlg构建", e);
            dlg = new BasicEscDlg();
        }
        dlg.setTitle(title);
        dlg.setModal(modal);
        // A BasicTitleDlg receives the panel as its middle pane. Any other dialog gets the panel
        // added straight to its content pane.
        if(dlg instanceof BasicTitleDlg){
            ((BasicTitleDlg)dlg).setMiddlePane(getContentPane());
        }else {
            dlg.getContentPane().add(jContentPane);
        }
        // Sizes the dialog to the preferred size of the panel that was just added.
        dlg.pack();
        return dlg;
    }
	
	/**view要销毁的时候调用该方法，由子类按需覆盖；默认返回true，返回false时对话框不会关闭*/
	public boolean destroy() {
		// Called from the dialog's windowClosing listener. An override that returns false keeps
		// the dialog open.
		return true;
	}
	
	/**当view显示完成后执行该方法，默认为空实现*/	
	public void afterShown(){		
	}

    /**
     * 设置view内的控件是否要校验合法性
     */
    public void setValidable(JComponent view, boolean validable) {
        ValidationSupport.setValidable(view, validable);
    }

    /**
     * 获取view内的控件是否被设置过要校验合法性
     */
    public boolean getValidable(JComponent view) {
        return ValidationSupport.getValidable(view);
    }

    /**
     * 为已绑定到controller的控件包装校验层并开启校验，重复调用返回同一个校验层
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	public JLayer<JComponent> wrapValidation(JComponent view) {
        // The layer is cached under the "validLayer" client property, so repeated calls return the
        // same JLayer instead of wrapping the component again.
        JLayer<JComponent> layer = (JLayer<JComponent>) view.getClientProperty( "validLayer");
        if (null == layer) {
            // Only helpers that store PROPERTY_BINDING make a component usable here. These are
            // createComboBoxEditable, the date, formatted, integer, long, label, password, text
            // area and text field creators, and the bind overloads for JFormattedTextField,
            // JLabel, JTextArea and JTextField.
            PropertiesParser parser = (PropertiesParser) view.getClientProperty(PROPERTY_BINDING);
            // Check boxes, radio buttons, color chooser helpers, combo boxes built from selection
            // lists, and the other bind overloads store no parser, so they end up here.
            if (parser == null) throw new NullPointerException("当前控件尚未绑定到controller，无法调用后台合法性验证机制");
            // The parser's path selects the controller's presentation model, and its property
            // names the bean property to be validated within it.
            layer = ValidationSupport.createValidationLayer(view, controller.getPresentationModel(parser.getPath()), parser.getProperty());
            view.putClientProperty( "validLayer", layer);
            // Marked validable only after the layer exists, so a component carries the flag only
            // once it is wrapped.
            setValidable(view, true);
        }
        return layer;
    }

	/**
	 * 为view添加标题提示信息。
	 */
	public void setTitleHint(ValidationModel.ValidStatus status, String hintMessage){
		// The title hint is stored on the content panel, not on the dialog, so it applies however
		// the panel is hosted.
		HintAssistSupport.setInputHint(jContentPane, new ValidationModel(status, hintMessage));
	}
	
	/**
	 * 获取view标题提示信息。
	 */
	public ValidationModel getTitleHint(){
		return HintAssistSupport.getInputHint(jContentPane);
	}

    /**
     * 为组件添加可互动的提示信息
     */
    public void setInputHint(JComponent view, ValidationModel.ValidStatus status, String hintMessage){
        HintAssistSupport.setInputHint(view, new ValidationModel(status, hintMessage));
    }
    
    /**
     * 根据编号查找提示信息，并设置为view上某个组件的互动提示信息
     */
    public void setInputHintByNo(JComponent view, ValidationModel.ValidStatus status, String NO){
    	// The hint text is looked up by number in the context of this view, then attached to the
    	// given component.
    	HintAssistSupport.setInputHint(view, new ValidationModel(status, HintAssistSupport.getHintByNo(this, NO)));
    }

    /**
     * 为该框架添加操作提示信息
     */
    public void setTip(ValidationModel.ValidStatus status, String hintMessage){
        // ShellVM holds one validation model for the whole shell, so any view calling this
        // replaces the tip that is currently shown.
        ShellVM.getValidationModel().setValue(new ValidationModel(status, hintMessage));
    }

    /**
     * 直接设置该框架的操作提示信息
     */
    public void setTip(ValidationModel validationModel){
    	// The given model is passed on as is, without wrapping it in a new ValidationModel.
    	ShellVM.getValidationModel().setValue(validationModel);
    }
    
    /**
     * 根据编号查找提示信息，并设置为框架的操作提示信息
     */
    public void setTipByNo(ValidationModel.ValidStatus status, String NO){
    	// Looks the message up by number as setInputHintByNo does, but shows it as the shell-wide
    	// tip.
    	setTip(status, HintAssistSupport.getHintByNo(this, NO));
    }

	
	/**
	 * Hook run first during construction, before initComponents.
	 */
	protected abstract void initBindings();

	/**
	 * Hook run third, after the components exist.
	 */
	protected abstract void initActions();

	/**
	 * Last hook, so listeners can attach to the components and actions already built.
	 */
	protected abstract void initEventHandling();

	/**
	 * Hook run second. Components are normally added to getContentPane() here.
	 */
	protected abstract void initComponents();
	
	// 以下区域为自定义扩展方法，在BasicComponentFactory原有方法的基础上，通过String...属性路径参数从controller获取ValueModel绑定到javabean属性；部分createXXX()和bind()方法会把解析后的PropertiesParser存入控件的客户端属性，供合法性验证使用。

	@SuppressWarnings("rawtypes")
	protected <E> JComboBox<?> createComboBox(String... properties) {
		// Backed by a controller selection list. No parser is stored, so wrapValidation rejects
		// the result.
		return createComboBox(controller.getSelectionInList(properties));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected <E> JComboBox<?> createComboBoxEditable(E[] items,
			String... properties) {
        // The three editable variants differ only in the item source, which is an array, a List or
        // a ListModel. The selection value comes from the controller value model resolved by the
        // same parser that is stored on the combo box.
        PropertiesParser parser = new PropertiesParser(properties);
		JComboBox view = new JComboBox();
		ComboBoxModel aModel = new ComboBoxAdapter(items, controller.getValueModel(parser));
		view.setModel(aModel);
		// Editable, so typed text that is not among the items can also be committed to the value
		// model.
		view.setEditable(true);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected <E> JComboBox<?> createComboBoxEditable(List<E> items,
			String... properties) {
        // Same as the array variant, with items taken from a List.
        PropertiesParser parser = new PropertiesParser(properties);
		JComboBox view = new JComboBox();
		ComboBoxModel aModel = new ComboBoxAdapter(items, controller.getValueModel(parser));
		view.setModel(aModel);
		view.setEditable(true);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected <E> JComboBox<?> createComboBoxEditable(ListModel listModel,
			String... properties) {
        // Same as the array variant, with items taken from a ListModel.
        PropertiesParser parser = new PropertiesParser(properties);
		JComboBox view = new JComboBox();
		ComboBoxModel aModel = new ComboBoxAdapter(listModel, controller.getValueModel(parser));
		view.setModel(aModel);
		view.setEditable(true);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * The raw property array goes to the controller directly and no parser is stored, so
	 * wrapValidation rejects this check box.
	 */
	protected JCheckBox createCheckBox(String markedText, String... properties) {
		return createCheckBox(controller.getValueModel(properties), markedText);
	}

	/**
	 * No parser is stored, so color choosers cannot be wrapped for validation.
	 */
	protected JColorChooser createColorChooser(String... properties) {
		return createColorChooser(controller.getValueModel(properties));
	}

	protected JColorChooser createColorChooser(Color defaultColor,
			String... properties) {
		return createColorChooser(controller.getValueModel(properties),
				defaultColor);
	}

	protected JFormattedTextField createDateField(String... properties) {
        // The parser is built once and used both for the value model and as the stored binding
        // path, so both refer to the same path.
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createDateField(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createFormattedTextField(Format format,
			String... properties) {
        // The format argument comes first because the property path is a varargs parameter and has
        // to come last.
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view =  createFormattedTextField(
				controller.getValueModel(parser), format);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createFormattedTextField(
			JFormattedTextField.AbstractFormatter formatter, String... properties) {
        // Variant taking a formatter object instead of a java.text.Format.
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view =  createFormattedTextField(controller.getValueModel(parser), formatter);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * Each numeric field variant forwards its options to the inherited BasicComponentFactory
	 * method of the same name, then stores the parser for validation.
	 */
	protected JFormattedTextField createIntegerField(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createIntegerField(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * emptyNumber is passed to the inherited method together with the controller value model.
	 */
	protected JFormattedTextField createIntegerField(int emptyNumber,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createIntegerField(controller.getValueModel(parser),
						emptyNumber);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createIntegerField(NumberFormat numberFormat,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createIntegerField(controller.getValueModel(parser),
						numberFormat);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * Differs from the next overload only in int versus Integer. An int argument selects this one
	 * and an Integer variable selects the next.
	 */
	protected JFormattedTextField createIntegerField(
			NumberFormat numberFormat, int emptyNumber, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createIntegerField(
				controller.getValueModel(parser), numberFormat, emptyNumber);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createIntegerField(
			NumberFormat numberFormat, Integer emptyNumber, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createIntegerField(
				controller.getValueModel(parser), numberFormat, emptyNumber);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * Long counterparts of the integer field helpers, following the same pattern.
	 */
	protected JFormattedTextField createLongField(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createLongField(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createLongField(long emptyNumber,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createLongField(controller.getValueModel(parser),
						emptyNumber);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createLongField(NumberFormat numberFormat,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createLongField(controller.getValueModel(parser),
						numberFormat);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * A primitive long selects this overload, and a Long reference selects the next one.
	 */
	protected JFormattedTextField createLongField(NumberFormat numberFormat,
			long emptyValue, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createLongField(
				controller.getValueModel(parser), numberFormat, emptyValue);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JFormattedTextField createLongField(NumberFormat numberFormat,
			Long emptyNumber, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JFormattedTextField view = createLongField(
				controller.getValueModel(parser), numberFormat, emptyNumber);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * The stored parser lets a read-only label also be wrapped with a validation layer.
	 */
	protected JLabel createLabel(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JLabel view = createLabel(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JLabel createLabel(Format format, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JLabel view = createLabel(controller.getValueModel(parser), format);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JPasswordField createPasswordField(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JPasswordField view = createPasswordField(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * commitOnFocusLost is forwarded to the inherited factory method unchanged.
	 */
	protected JPasswordField createPasswordField(boolean commitOnFocusLost,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JPasswordField view = createPasswordField(
				controller.getValueModel(parser), commitOnFocusLost);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * The choice value is forwarded with the marked text. No parser is stored.
	 */
	protected JRadioButton createRadioButton(Object choice, String markedText,
			String... properties) {
		return createRadioButton(controller.getValueModel(properties), choice,
				markedText);
	}

	/**
	 * Text areas and text fields follow the same pattern: build the parser, create the component
	 * on the resolved value model, store the parser.
	 */
	protected JTextArea createTextArea(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JTextArea view = createTextArea(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JTextArea createTextArea(boolean commitOnFocusLost,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JTextArea view = createTextArea(controller.getValueModel(parser),
				commitOnFocusLost);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JTextField createTextField(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JTextField view = createTextField(controller.getValueModel(parser));
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	protected JTextField createTextField(boolean commitOnFocusLost,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        JTextField view = createTextField(controller.getValueModel(parser),
				commitOnFocusLost);
		view.putClientProperty(PROPERTY_BINDING, parser);
		return view;
	}

	/**
	 * bind overloads for buttons, color chooser, combo box, list, table and generic properties
	 * store no parser, so their components cannot be wrapped for validation.
	 */
	protected void bind(AbstractButton toggleButton, String... properties) {
		Bindings.bind(toggleButton, controller.getValueModel(properties));
	}

	protected void bind(AbstractButton toggleButton, Object selectedValue,
			Object deselectedValue, String... properties) {
		Bindings.bind(toggleButton, controller.getValueModel(properties),
				selectedValue, deselectedValue);
	}

	protected void bind(AbstractButton toggleButton, Object choice,
			String... properties) {
		Bindings.bind(toggleButton, controller.getValueModel(properties),
				choice);
	}

	protected void bind(JColorChooser colorChooser, String... properties) {
		Bindings.bind(colorChooser, controller.getValueModel(properties));
	}

	protected void bind(JColorChooser colorChooser, Color defaultColor,
			String... properties) {
		Bindings.bind(colorChooser, controller.getValueModel(properties),
				defaultColor);
	}

	/**
	 * Takes a ready model and does not involve the controller at all.
	 */
	protected void bind(JComboBox<?> comboBox, ComboBoxModel<?> model) {
		Bindings.bind(comboBox, model);
	}

	protected void bind(JComboBox<?> comboBox, ComboBoxModel<?> model, String nullText) {
		Bindings.bind(comboBox, model, nullText);
	}

	/**
	 * The type parameter E is not used. The binding relies only on the controller's selection
	 * list.
	 */
	protected <E> void bind(JComboBox<?> comboBox, String... properties) {
		Bindings.bind(comboBox, controller.getSelectionInList(properties));
	}

	protected <E> void bind(JComboBox<?> comboBox, String nullText,
			String... properties) {
		Bindings.bind(comboBox, controller.getSelectionInList(properties),
				nullText);
	}

	/**
	 * The parser is stored before binding, so a component bound here can later go through
	 * wrapValidation.
	 */
	protected void bind(JFormattedTextField textField, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        textField.putClientProperty(PROPERTY_BINDING, parser);
        Bindings.bind(textField, controller.getValueModel(parser));
	}

	protected void bind(JLabel label, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        label.putClientProperty(PROPERTY_BINDING, parser);
        Bindings.bind(label, controller.getValueModel(parser));
	}

	/**
	 * The list is bound to the controller's selection list, which supplies both the elements and
	 * the selection.
	 */
	protected <E> void bind(JList<?> list, String... properties) {
		Bindings.bind(list, controller.getSelectionInList(properties));
	}

	protected void bind(JTable table, String... properties) {
		Bindings.bind(table, controller.getSelectionInList(properties));
	}

	protected void bind(JTextArea textArea, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        textArea.putClientProperty(PROPERTY_BINDING, parser);
        Bindings.bind(textArea, controller.getValueModel(parser));
	}

	protected void bind(JTextArea textArea, boolean commitOnFocusLost,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        textArea.putClientProperty(PROPERTY_BINDING, parser);
        Bindings.bind(textArea, controller.getValueModel(parser), commitOnFocusLost);
	}

	protected void bind(JTextField textField, String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        textField.putClientProperty(PROPERTY_BINDING, parser);
        Bindings.bind(textField, controller.getValueModel(parser));
	}

	protected void bind(JTextField textField, boolean commitOnFocusLost,
			String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        textField.putClientProperty(PROPERTY_BINDING, parser);
        Bindings.bind(textField, controller.getValueModel(parser), commitOnFocusLost);
	}

	/**
	 * Binds the named bean property of any component to the controller value model.
	 */
	protected void bind(JComponent component, String propertyName,
			String... properties) {
		Bindings.bind(component, propertyName,
				controller.getValueModel(properties));
	}

	/**
	 * Hands the controller value model to Bindings for the given component.
	 * removeComponentPropertyHandler below takes the component alone.
	 */
	protected void addComponentPropertyHandler(JComponent component,
			String... properties) {
		Bindings.addComponentPropertyHandler(component,
				controller.getValueModel(properties));
	}

	protected void removeComponentPropertyHandler(JComponent component) {
		Bindings.removeComponentPropertyHandler(component);
	}

	/**
	 * These static Bindings helpers take no view argument, so their effect is not limited to this
	 * view's components.
	 */
	public void commitImmediately() {
		Bindings.commitImmediately();
	}

	public boolean flushImmediately() {
		return Bindings.flushImmediately();
	}

	public boolean isFocusOwnerBuffering() {
		return Bindings.isFocusOwnerBuffering();
	}
}
