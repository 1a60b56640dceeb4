/*
 * Builds the contacts feature's object graph on top of a MainActivityComponent and injects a
 * ContactsPresenter into ContactsFragment and StarredContactsFragment. Builder collects an
 * optional ContactsModule, replaced by a default when absent, and the required parent component.
 * The constructor wires all providers once. The contacts provider and the dialer are fetched
 * through the parent on demand. Because the presenter provider is memoized, both fragment types
 * injected by one component instance receive the same presenter object.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.contacts.ContactsProvider;
import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.contactslist.ContactsFragment;
import com.jaldevex.voicedialer.feature.contactslist.ContactsPresenter;
import com.jaldevex.voicedialer.feature.contactslist.StarredContactsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerContactsComponent implements ContactsComponent {
  private Provider<ContactsProvider> contactsProviderProvider;

  private Provider<Dialer> dialerProvider;

  private Provider<ContactsPresenter> presenterProvider;

  private DaggerContactsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // These adapters cache nothing; each get calls the parent component. When the parent is
    // DaggerMainActivityComponent, it hands back its own memoized instance.
    this.contactsProviderProvider = new ContactsProviderProvider(builder.mainActivityComponent);
    this.dialerProvider = new DialerProvider(builder.mainActivityComponent);
    // DoubleCheck.provider memoizes: the first get builds the presenter, and later gets return
    // that same object. Both inject methods therefore share one presenter for this component's
    // lifetime.
    this.presenterProvider = DoubleCheck.provider(ContactsModule_PresenterFactory.create(builder.contactsModule, contactsProviderProvider, dialerProvider));
  }

  @Override
  public void inject(ContactsFragment contactsFragment) {
    injectContactsFragment(contactsFragment);
  }

  @Override
  public void inject(StarredContactsFragment starredContactsFragment) {
    injectStarredContactsFragment(starredContactsFragment);
  }

  private ContactsFragment injectContactsFragment(ContactsFragment instance) {
    // Sets the fragment's presenter through the MvpFragment member injector. Injecting the same or
    // another fragment again hands over the already built presenter.
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private StarredContactsFragment injectStarredContactsFragment(StarredContactsFragment instance) {
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ContactsModule contactsModule;

    private MainActivityComponent mainActivityComponent;

    private Builder() {
    }

    public Builder contactsModule(ContactsModule contactsModule) {
      // checkNotNull rejects null at set time, so build's null checks only catch a setter that was
      // never called.
      this.contactsModule = Preconditions.checkNotNull(contactsModule);
      return this;
    }

    public Builder mainActivityComponent(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }

    /**
     * Only the parent component is mandatory. A missing module is replaced by a fresh
     * ContactsModule, while a missing parent fails with IllegalStateException naming
     * MainActivityComponent.
     */
    public ContactsComponent build() {
      if (contactsModule == null) {
        this.contactsModule = new ContactsModule();
      }
      if (mainActivityComponent == null) {
        throw new IllegalStateException(MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerContactsComponent(this);
    }
  }

  private static class ContactsProviderProvider implements Provider<ContactsProvider> {
    private final MainActivityComponent mainActivityComponent;

    ContactsProviderProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public ContactsProvider get() {
      // A null from the parent becomes a NullPointerException with this message rather than being
      // passed into the presenter.
      return Preconditions.checkNotNull(mainActivityComponent.contactsProvider(), "Cannot return null from a non-@Nullable component method");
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
