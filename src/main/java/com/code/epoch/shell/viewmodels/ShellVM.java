package com.code.epoch.shell.viewmodels;

import com.code.epoch.shell.models.ShellModel;
import com.code.epoch.shell.mvc.AbstractController;
import com.code.epoch.shell.mvc.AbstractView;
import com.jgoodies.binding.value.AbstractValueModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shell-wide singleton. The static accessors all go through vm, so every caller shares one set of
 * panes, flags and one ShellModel.
 */
public class ShellVM extends AbstractController {
	public static final String MODEL_SHELL = "shellModel";
	
	/**
	 * Each constant is both the property name its setter fires and the key its value-model
	 * accessor looks up. Keep them matching the accessor names.
	 */
	public static final String COMPONENT_VIEW = "viewPane";
	public static final String COMPONENT_MAIN = "mainPane";
	public static final String COMPONENT_MENUBAR = "menubar";
	public static final String COMPONENT_TIPBAR = "tipbar";
	public static final String COMPONENT_LEFT = "leftPane";
	public static final String COMPONENT_RIGHT = "rightPane";
	public static final String COMPONENT_STATUSBAR = "statusbar";
	
	public static final String BOOL_LEFTPANE_EXPANDED = "leftPaneExpanded";
	public static final String BOOL_RIGHTPANE_EXPANDED = "rightPaneExpanded";
	
	/**
	 * viewPane starts null, and the other panes start as empty placeholder panels. mainPane is an
	 * Object, so any view class, not only a component, can be the main view.
	 */
	private JPanel  viewPane    = null;
	private Object  mainPane    = new JPanel();
	private JComponent menubar    = new JPanel();
	private JPanel  tipbar      = new JPanel();
	private JPanel  leftPane    = new JPanel();
	private JPanel  rightPane   = new JPanel();
	private JPanel  statusbar   = new JPanel();
	private boolean leftPaneExpanded  = false;
	private boolean rightPaneExpanded = false;
	
	private ShellModel shellModel = new ShellModel();

	private static final ShellVM vm = new ShellVM();

	private ShellVM(){}

	public static ShellVM getInstance(){
		return vm;
	}
	
	public static boolean isMainView(String className){
		Object oldMainView = getMainPaneModel().getValue();
		// Matches the fully qualified class name, so a simple name never matches. When there is no
		// main view, the result is false.
		if(null!= oldMainView && className.equals(oldMainView.getClass().getName())){
			return true;
		}
		return false;
	}
	
	/**
	 * 切换到指定的主界面。
	 * 对切出的当前主界面执行destroy。
	 * 对新切换的主界面执行afterShown()。
	 */
	public static boolean setMainView(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		Object oldMainView = getMainPaneModel().getValue();
		// The old view is destroyed first. If destroy() returns false, the switch is refused and
		// the current view stays.
		if(oldMainView instanceof AbstractView && !((AbstractView)oldMainView).destroy()){
			return false;
		}
		// Needs an accessible no-arg constructor. A loading or instantiation failure propagates
		// after the old view was already destroyed, and it remains the main pane value.
		Object mainView =  Class.forName(className).newInstance();
		if(null != mainView){
			getMainPaneModel().setValue(mainView);
    		// The new view's title hint is posted before afterShown(), so any tip that
    		// afterShown() sets replaces it.
    		if(mainView instanceof AbstractView){
    			// 还原默认的提示信息
    			getValidationModel().setValue(((AbstractView)mainView).getTitleHint());
    			((AbstractView)mainView).afterShown();
    		}
    		return true;
		}
		return false;
		
	}

	
	// shell上各个容器
	public static AbstractValueModel getViewPaneModel() {
		return vm.getValueModel(COMPONENT_VIEW);
	}
	
	public static AbstractValueModel getMainPaneModel() {
		return vm.getValueModel(COMPONENT_MAIN);
	}

	public static AbstractValueModel getMenubarModel() {
		return vm.getValueModel(COMPONENT_MENUBAR);
	}

	public static AbstractValueModel getTipbarModel() {
		return vm.getValueModel(COMPONENT_TIPBAR);
	}

	public static AbstractValueModel getLeftPaneModel() {
		return vm.getValueModel(COMPONENT_LEFT);
	}

	public static AbstractValueModel getRightPaneModel() {
		return vm.getValueModel(COMPONENT_RIGHT);
	}

	public static AbstractValueModel getStatusbarModel() {
		return vm.getValueModel(COMPONENT_STATUSBAR);
	}

	public static AbstractValueModel getLeftpaneExpandedModel() {
		return vm.getValueModel(BOOL_LEFTPANE_EXPANDED);
	}

	public static AbstractValueModel getRightpaneExpandedModel() {
		return vm.getValueModel(BOOL_RIGHTPANE_EXPANDED);
	}
	
	// shellModel中的属性
	public static AbstractValueModel getMenuActionModel() {
		// These look up properties of the current shellModel by name, not fields of this class.
		return vm.getValueModel(MODEL_SHELL,"menuAction");
	}
	
	public static AbstractValueModel getValidationModel() {
		return vm.getValueModel(MODEL_SHELL,"validModel");
	}
	
	public static AbstractValueModel getAppTitleModel() {
		return vm.getValueModel(MODEL_SHELL,"appTitle");
	}

	public static AbstractValueModel getShellStatus() {
		return vm.getValueModel(MODEL_SHELL,"status");
	}

	
    public final ShellModel getShellModel() {
    	return shellModel;
    }


	   /** Set the new value for shellModel. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of shellModel
     * @see #getShellModel
     */
    public final void setShellModel(ShellModel newValue)
    {
		// Fires under MODEL_SHELL, the same name that keys the shellModel-backed value models
		// above.
		ShellModel oldValue = shellModel;
        shellModel = newValue;
        firePropertyChange(MODEL_SHELL, oldValue, newValue);
    }
	
	
	public JPanel getViewPane() {
		return viewPane;
	}


   /** Set the new value for viewPane. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of viewPane
     * @see #getViewPane
     */
    public void setViewPane(JPanel newValue)
    {
		JPanel oldValue = viewPane;
		viewPane = newValue;
        firePropertyChange(COMPONENT_VIEW, oldValue, newValue);
    }
    
    
    /** Get the current main view.
     */
    public final Object getMainPane() {
    	return mainPane;
    }

	   /** Set the new value for mainPane. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of mainPane
     * @see #getMainPane
     */
    public final void setMainPane(Object newValue)
    {
		Object oldValue = mainPane;
        mainPane = newValue;
        // Only stores and notifies. Unlike setMainView, it neither destroys the old view nor calls
        // afterShown().
        firePropertyChange(COMPONENT_MAIN, oldValue, newValue);
    }

    public final JComponent getMenubar() {
    	return menubar;
    }

	   /** Set the new value for menubar. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of menubar
     * @see #getMenubar
     */
    public final void setMenubar(JComponent newValue)
    {
		JComponent oldValue = menubar;
        menubar = newValue;
        firePropertyChange(COMPONENT_MENUBAR, oldValue, newValue);
    }

    public final JPanel getTipbar() {
    	return tipbar;
    }

	   /** Set the new value for tipbar. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of tipbar
     * @see #getTipbar
     */
    public final void setTipbar(JPanel newValue)
    {
		JPanel oldValue = tipbar;
        tipbar = newValue;
        firePropertyChange(COMPONENT_TIPBAR, oldValue, newValue);
    }

    public final JPanel getLeftPane() {
    	return leftPane;
    }

	   /** Set the new value for leftPane. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of leftPane
     * @see #getLeftPane
     */
    public final void setLeftPane(JPanel newValue)
    {
		JPanel oldValue = leftPane;
        leftPane = newValue;
        firePropertyChange(COMPONENT_LEFT, oldValue, newValue);
    }

    public final JPanel getRightPane() {
    	return rightPane;
    }

	   /** Set the new value for rightPane. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of rightPane
     * @see #getRightPane
     */
    public final void setRightPane(JPanel newValue)
    {
		JPanel oldValue = rightPane;
        rightPane = newValue;
        firePropertyChange(COMPONENT_RIGHT, oldValue, newValue);
    }

    public final JPanel getStatusbar() {
    	return statusbar;
    }

	   /** Set the new value for statusbar. Notify all listeners that have registered interest for
     *  notification on this event type.
     *
     * @param newValue	the new value of statusbar
     * @see #getStatusbar
     */
    public final void setStatusbar(JPanel newValue)
    {
		JPanel oldValue = statusbar;
        statusbar = newValue;
        firePropertyChange(COMPONENT_STATUSBAR, oldValue, newValue);
    }

    public final boolean isLeftPaneExpanded() {
    	return leftPaneExpanded;
    }

	public final void setLeftPaneExpanded(boolean newValue)
    {
		boolean oldValue = leftPaneExpanded;
		leftPaneExpanded = newValue;
        firePropertyChange(BOOL_LEFTPANE_EXPANDED, oldValue, newValue);
    }

    public final boolean isRightPaneExpanded() {
    	return rightPaneExpanded;
    }

	public final void setRightPaneExpanded(boolean newValue)
    {
		boolean oldValue = rightPaneExpanded;
		rightPaneExpanded = newValue;
        firePropertyChange(BOOL_RIGHTPANE_EXPANDED, oldValue, newValue);
    }
}
