/*
 * Base for controllers that bind Swing views to nested bean properties through JGoodies
 * PresentationModels. Each binding path is an array of property names starting from the
 * controller. Its PresentationModel is cached in a MapTree whose root, under a null path, is the
 * controller itself. A lookup that misses the cache walks bean properties from the root and caches
 * the result. When a bound bean replaces a property with another Model, that node and its subtree
 * are rebound to the new objects. validate runs Bean Validation on the controller and marks the
 * components bound to failing properties.
 */
package com.code.epoch.shell.mvc;

import com.code.epoch.common.lang.MapTree;
import com.code.epoch.core.mvc.AbstractModel;
import com.code.epoch.shell.exception.ExceptionPane;
import com.code.epoch.shell.support.HintAssistSupport;
import com.code.epoch.shell.support.ValidationSupport;
import com.code.epoch.swing.validation.ValidationModel;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.BufferedValueModel;

import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import javax.swing.JComponent;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 基础控制器
 */
public abstract class AbstractController extends AbstractModel {

    /**
     * PresentationModel树
     */
    private MapTree<String, PresentationModel<Model>> presentTree = new MapTree<String, PresentationModel<Model>>();
    /**
     * 校验器
     */
    protected static Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Registers this controller as the binding tree root under a null path. Unresolved paths in
     * getPresentationModel are walked from this root bean.
     */
    public AbstractController() {
        addModel(null, this);
    }

    /**
     * 校验当前控制器，失败时在绑定组件上标记错误并提示
     *
     * @return 校验是否通过
     */
    protected boolean validate() {
        Set<ConstraintViolation<Model>> set = validator.validate((Model)this);
        // An empty violation set passes at once, and no component is touched.
        if (set.size() == 0) {
            return true;
        } else {
            ValidationModel validModel = null;
            JComponent view = null;
            for (ConstraintViolation<Model> constraintViolation : set) {
                // The violation's property path string is resolved like any binding expression, so
                // a dotted path reaches the nested property it names.
                PropertyChangeListener[] listeners = this.getValueModel
                        (constraintViolation.getPropertyPath().toString()).getPropertyChangeListeners("value");
                // 绑定组件存在监听器，因此存在进行校验支持
                for (PropertyChangeListener listener : listeners) {
                    // Only listeners installed through ValidationSupport carry a validation model
                    // and view. A property bound without them gets no error mark.
                    if (listener instanceof ValidationSupport.ValidationUpdateHandler) {
                        validModel = ((ValidationSupport.ValidationUpdateHandler) listener).getValidModel();
                        validModel.setStatus(ValidationModel.ValidStatus.ERROR);
                        validModel.setValidMessage(constraintViolation.getMessage());
                        view = ((ValidationSupport.ValidationUpdateHandler) listener).getView();
                        view.repaint();
                    }
                }
            }
            // Only the last marked view and model reach the tip. Both are null when no violation
            // had a ValidationUpdateHandler.
            HintAssistSupport.setTip(view, validModel);
            return false;
        }
    }

    /**
     * 绑定属性获取器
     *
     * @param properties 属性
     * @return 绑定属性
     */
    public AbstractValueModel getValueModel(String... properties) {
        // One dotted string or separate names give the same binding: "order.customer.name"
        // resolves like "order", "customer", "name".
        return getValueModel(new PropertiesParser(properties));
    }

    /**
     * 绑定属性获取器
     *
     * @param parser 绑定属性解析器
     * @return 绑定属性
     */
    public AbstractValueModel getValueModel(PropertiesParser parser) {
        // All but the last name select or create the PresentationModel. The last name becomes a
        // property model on that model's bean.
        return getPresentationModel(parser.getPath()).getModel(parser.getProperty());
    }

    /**
     * 绑定缓存属性获取器
     *
     * @param properties 缓存属性
     * @return 缓存绑定属性
     */
    public BufferedValueModel getBufferedModel(String... properties) {
        return getBufferedModel(new PropertiesParser(properties));
    }

    /**
     * 绑定缓存属性获取器
     *
     * @param parser 绑定属性解析器
     * @return 缓存绑定属性
     */
    public BufferedValueModel getBufferedModel(PropertiesParser parser) {
        // Resolution works as in getValueModel, but the PresentationModel's buffered model for the
        // property is returned.
        return getPresentationModel(parser.getPath()).getBufferedModel(parser.getProperty());
    }

    /**
     * 绑定Model获取列表选择型变量。
     *
     * @param properties 属性名。
     * @return 绑定属性。
     */
    public SelectionInList<?> getSelectionInList(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        // The property value is cast without a check, so it must already be a SelectionInList.
        return (SelectionInList<?>) getPresentationModel(parser.getPath()).getValue(parser.getProperty());
    }

    /**
     * 获取绑定Model属性值
     *
     * @param properties 属性名
     * @return 绑定属性值
     */
    public Object getValue(String... properties) {
        PropertiesParser parser = new PropertiesParser(properties);
        return getPresentationModel(parser.getPath()).getValue(parser.getProperty());
    }

    /**
     * 添加绑定Model
     *
     * @param path  绑定引用路径
     * @param model 绑定Model
     * @return 本次添加后新建PresentationModel
     */
    protected PresentationModel<Model> addModel(String[] path, Model model) {
        PresentationModel<Model> presentation = new PresentationModel<Model>(model);
        // The listener captures path. When the bean fires a change whose new value is a Model, the
        // child path is rebound. For example, replacing customer on the bean at [order] rebinds
        // [order, customer] and everything below it. For the root's null path, ArrayUtils.add
        // yields the one-element array [customer].
        presentation.addBeanPropertyChangeListener(evt -> {
            Object childModel = evt.getNewValue();
            if (childModel instanceof Model) {
                setModel(ArrayUtils.add(path, evt.getPropertyName()), (Model) childModel);
            }
        });
        presentTree.put(path, presentation);
        return presentation;
    }

    /**
     * 移除绑定Model
     *
     * @param path 绑定引用路径
     * @return 移除的绑定Model
     */
    protected Model removeModel(String[] path) {
        return presentTree.remove(path).getBean();
    }

    /**
     * 获取绑定Model
     *
     * @param path 绑定引用路径
     * @return 绑定Model
     */
    public Model getModel(String... path) {
        // A path that was not yet bound is created and cached by this lookup.
        return getPresentationModel(path).getBean();
    }

    /**
     * 设置绑定Model
     *
     * @param path  绑定引用路径
     * @param model 绑定Model
     */
    protected void setModel(String[] path, Model model) {
        MapTree.MapTreeNode<String, PresentationModel<Model>> node = presentTree.getNode(path);
        // When getNode yields null, iterSetModel returns at once and nothing is rebound.
        iterSetModel(node, model);
    }

    /**
     * 递归为绑定树结点及其子结点设置对应的Model
     *
     * @param rootNode 绑定树根结点
     * @param rootModel 新绑定Model
     */
    private void iterSetModel(MapTree.MapTreeNode<String, PresentationModel<Model>> rootNode, Model rootModel) {
        // Each child key is read as a property of the new parent model, so a replaced parent
        // carries its whole subtree onto the new object graph. A node without a value of its own
        // is skipped, but its children are still walked.
        if (rootNode == null) return;
        if (rootNode.getNodeValue() != null)
            rootNode.getNodeValue().setBean(rootModel);
        if (!rootNode.isLeaf()) {
            rootNode.getChildrenNodes().forEach((key, childNode) -> {
                Model childModel = null;
                try {
                    // A failed read aborts the rebind with IllegalArgumentException. A null parent
                    // gets the message saying the containing Model is empty. A null child is
                    // passed on, so its own children then fail the same way.
                    childModel = (Model) PropertyUtils.getProperty(rootModel, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (rootModel == null) throw new IllegalArgumentException("在绑定路径" + key + "时，其所在的Model为空");
                    else throw new IllegalArgumentException("在ViewModel（类型：" + rootModel.getClass().getName() + "）中找不到所指定的绑定Model（名称：" + key + "）");
                }
                iterSetModel(childNode, childModel);
            });
        }
    }

    /**
     * 清空绑定Model树
     */
    protected void clearModel() {
        presentTree.clear();
    }

    /**
     * 获取绑定Model封装类
     *
     * @param path 绑定引用路径
     * @return 绑定Model封装类
     */
    protected PresentationModel<Model> getPresentationModel(String... path) {
        // A cache hit returns the existing PresentationModel. On a miss the path is read one
        // property at a time from the root bean; for example, [order, customer] reads order from
        // the controller and then customer from that result.
        PresentationModel<Model> presentation = presentTree.get(path);
        if (presentation == null) {
            // An empty path cannot be walked, so a miss on it is reported as a wrong binding name.
            if (ArrayUtils.isEmpty(path)) throw new IllegalArgumentException("绑定属性名有误");
            Object model = presentTree.getRootValue().getBean();
            for (String key : path) {
                try {
                    model = PropertyUtils.getProperty(model, key);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    throw new IllegalArgumentException("在ViewModel（类型：" + model.getClass().getName() + "）中找不到所指定的绑定Model（名称：" + key + "）");
                }
            }
            // A null end value is still cached with only a console warning. The PresentationModel
            // then has no bean until a property change rebinds it.
            if (null == model) {
                System.out.println("警告！绑定Model为空，可能会造成逻辑异常。路径："+ StringUtils.join(path, '.') );
            }
            // 缓存新绑定Model
            presentation = addModel(path, (Model) model);
        }
        return presentation;
    }

    /**
     * 属性解析器
     */
    protected static class PropertiesParser {
        /**
         * 属性名表。
         */
        private String[] path;
        /**
         * (除去表)属性名。
         */
        private String property;

        /**
         * A single argument is split on dots, and several arguments are taken as names already
         * split. The last name becomes the property and the rest become the path, so "a.b.c" gives
         * path [a, b] and property c.
         */
        public PropertiesParser(String... properties) {
            if (properties == null || properties.length == 0) throw new IllegalArgumentException("绑定属性名不能为空");
            if (properties.length == 1) properties = StringUtils.split(properties[0], '.');
            this.path = ArrayUtils.remove(properties, properties.length - 1);
            this.property = properties[properties.length - 1];
        }

        /**
         * @return 属性名表。
         */
        public final String[] getPath() {
            return this.path;
        }

        /**
         * @return (除去表)属性名。
         */
        public final String getProperty() {
            return this.property;
        }

        @Override
        public String toString() {
            return "PropertiesParser: " + "路径[" + StringUtils.join(path,'.') + "] 属性[" + property + "]";
        }
    }

    /**************************************************************************
     * 异常捕获处理
     **************************************************************************/
    protected static void showException(Exception ex, String errorCode) {
        // Each showException overload forwards its arguments unchanged to the
        // ExceptionPane.showExceptionDlg overload with the same parameters.
        ExceptionPane.showExceptionDlg(ex, errorCode);
    }

    protected static void showException(Exception ex, String errorCode, String message) {
        ExceptionPane.showExceptionDlg(ex, errorCode, message);
    }

    protected static void showException(Exception ex, String errorCode, String title, String message) {
        ExceptionPane.showExceptionDlg(ex, errorCode, title, message);
    }

    protected static void showException(Exception ex, String errorCode, String title, String message, int messageType) {
        ExceptionPane.showExceptionDlg(ex, errorCode, title, message, messageType);
    }

}
