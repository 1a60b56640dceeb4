/*
 * Builds the object graph that gives a FrequentContactsFragment its presenter. A Builder collects
 * a required MainActivityComponent and an optional FrequentContactsModule. initialize wires three
 * small providers that pull the activity, contacts service and dialer out of that parent component
 * each time they are asked. Those providers feed FrequentContactsModule_PresenterFactory, which is
 * wrapped so the presenter is built once per component and reused by every fragment passed to
 * inject. Nothing is read from the parent until the first injection asks for the presenter.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsService;
import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.contactslist.frequent.FrequentContactsFragment;
import com.jaldevex.voicedialer.feature.contactslist.frequent.FrequentContactsPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFrequentContactsComponent implements FrequentContactsComponent {
  private ActivityProvider activityProvider;

  private ContactsServiceProvider contactsServiceProvider;

  private DialerProvider dialerProvider;

  /**
   * DoubleCheck wrapper: the first get builds the presenter through the module, and later gets
   * return that same instance, so two fragments injected by one component share one presenter.
   */
  private Provider<FrequentContactsPresenter> presenterProvider;

  private DaggerFrequentContactsComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three parent-backed providers are assigned first because create stores their references
   * for the presenter factory. None of them is called here; lookups happen only when the presenter
   * is first requested.
   */
  private void initialize(final Builder builder) {
    this.activityProvider =
        new ActivityProvider(builder.mainActivityComponent);
    this.contactsServiceProvider =
        new ContactsServiceProvider(builder.mainActivityComponent);
    this.dialerProvider =
        new DialerProvider(builder.mainActivityComponent);
    this.presenterProvider =
        DoubleCheck.provider(FrequentContactsModule_PresenterFactory.create(builder.frequentContactsModule, activityProvider, contactsServiceProvider, dialerProvider));
  }

  @Override
  public void inject(FrequentContactsFragment fragment) {
    injectFrequentContactsFragment(fragment);
  }

  /**
   * The presenter is set through MvpFragment_MembersInjector. Injecting the same fragment again
   * hands it the memoized presenter again, not a new one.
   */
  private FrequentContactsFragment injectFrequentContactsFragment(FrequentContactsFragment instance) {
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private FrequentContactsModule frequentContactsModule;

    private MainActivityComponent mainActivityComponent;

    private Builder() {
    }

    /**
     * An unset module is replaced by a fresh default instance. The parent component has no
     * default, so build throws IllegalStateException naming MainActivityComponent when it was
     * never supplied.
     */
    public FrequentContactsComponent build() {
      if (frequentContactsModule == null) {
        this.frequentContactsModule = new FrequentContactsModule();
      }
      if (mainActivityComponent == null) {
        throw new IllegalStateException(MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFrequentContactsComponent(this);
    }

    /**
     * A null argument fails here at once in checkNotNull. To get the default module, leave this
     * unset instead.
     */
    public Builder frequentContactsModule(FrequentContactsModule frequentContactsModule) {
      this.frequentContactsModule = Preconditions.checkNotNull(frequentContactsModule);
      return this;
    }

    public Builder mainActivityComponent(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }
  }

  /**
   * Asks the parent component for its activity on every get and throws NullPointerException if
   * that returns null. It keeps no copy, so each call reflects what the parent returns at that
   * moment.
   */
  private static class ActivityProvider implements Provider<AppCompatActivity> {
    private final MainActivityComponent mainActivityComponent;

    ActivityProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public AppCompatActivity get() {
      return Preconditions.checkNotNull(mainActivityComponent.activity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same per-call lookup and null check, applied to the contacts service; DialerProvider below
   * does the same for the dialer.
   */
  private static class ContactsServiceProvider implements Provider<ContactsService> {
    private final MainActivityComponent mainActivityComponent;

    ContactsServiceProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public ContactsService get() {
      return Preconditions.checkNotNull(mainActivityComponent.contactsService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DialerProvider implements Provider<Dialer> {
    private final MainActivityComponent mainActivityComponent;

    DialerProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Dialer get() {
      return Preconditions.checkNotNull(mainActivityComponent.dialer(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
